/*
 * Subcommand "reload", usable from the console under permission arrows.reload, which rereads the
 * configuration through the plugin and confirms with the reload message.
 */
package ru.brirotro.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

import ru.brirotro.ArrowsPlugin;
import ru.brirotro.utils.Utils;

/**
 * /arrows reload: reads config.yml and the arrows again.
 */
public class CommandReload implements CommandSub {

    @Override
    public boolean execute(CommandSender sender, String[] args) {
        ArrowsPlugin.instance().reloadConfig();
        Utils.sendMessage(sender, Utils.getMessage("reload"));
        // Always true, so the manager never follows a reload with the usage line.
        return true;
    }

    @Override
    public List<String> tab(CommandSender sender, String[] args) {
        // The subcommand takes no arguments, so no suggestions are offered.
        return new ArrayList<>();
    }

    @Override
    public String command() {
        return "reload";
    }

    @Override
    public String permission() {
        return "arrows.reload";
    }

    @Override
    public String description() {
        return "reloads the config";
    }

    @Override
    public boolean onlyPlayers() {
        return false;
    }

}
