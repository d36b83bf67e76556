/*
 * Handles the reload subcommand. execute calls the plugin's reloadConfig and sends the reload
 * message, ignoring any arguments. It always returns true, so its usage line is never printed.
 */
package ru.talvevio.nktrap.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

import ru.talvevio.nktrap.Main;
import ru.talvevio.nktrap.utils.Utils;

/**
 * /nktrap reload: reads config.yml and the items again.
 */
public class CommandReload implements CommandSub {

    @Override
    public boolean execute(CommandSender sender, String[] args) {
        Main.getInstance().reloadConfig();
        Utils.sendMessage(sender, Utils.getMessage("reload"));
        return true;
    }

    @Override
    public List<String> tab(CommandSender sender, String[] args) {
        // There are no arguments to complete, so tab returns an empty list.
        return new ArrayList<>();
    }

    @Override
    public String command() {
        return "reload";
    }

    @Override
    public String permission() {
        return "nktrap.reload";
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
