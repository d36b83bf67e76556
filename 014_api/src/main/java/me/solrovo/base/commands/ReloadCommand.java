/*
 * Each /apireload runs three steps in order: it rereads the plugin config, then reloads the
 * messages, then replies with the reload message from the messages just read. It always returns
 * true, so Bukkit never shows the command's usage text.
 */
package me.solrovo.base.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import me.solrovo.api.APILoader;
import me.solrovo.api.utils.messaging.Lang;

/**
 * /apireload: reads config.yml and lang.yml again. Registers itself as the command's executor.
 */
public class ReloadCommand implements CommandExecutor {

    private final APILoader plugin;

    public ReloadCommand(APILoader plugin) {
        this.plugin = plugin;
        // getCommand gives null unless plugin.yml declares apireload.
        plugin.getCommand("apireload").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        this.plugin.reloadConfig();
        Lang.load(this.plugin);
        sender.sendMessage(Lang.get("reload"));
        return true;
    }
}
