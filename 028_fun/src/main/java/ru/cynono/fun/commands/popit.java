package ru.cynono.fun.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.cynono.fun.PopItBuilder;

public class popit implements CommandExecutor {

    /**
     * Opens a fresh pop-it menu. Non-player senders are ignored with no reply.
     */
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (commandSender instanceof Player) {
            ((Player) commandSender).openInventory(PopItBuilder.getPopIt());
        }
        return true;
    }
}
