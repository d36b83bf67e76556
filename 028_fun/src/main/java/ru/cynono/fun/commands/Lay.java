/*
 * Handles /lay as a toggle: a sender who is laying stops and gets the cancel message. Otherwise
 * the sender starts laying only when on the ground, and a sender in mid-air gets the error
 * message.
 */
package ru.cynono.fun.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.cynono.fun.Funny;
import ru.cynono.fun.SitPlayer;

public class Lay
implements CommandExecutor {
    private Funny main;

    public Lay(Funny main) {
        this.main = main;
    }

    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // Non-player senders are ignored silently; returning true keeps Bukkit from printing the
        // usage text.
        if (!(commandSender instanceof Player)) {
            return true;
        }
        SitPlayer player = new SitPlayer((Player)commandSender);
        if (player.isLaying()) {
            player.setLaying(false);
            Funny.sendMessage(commandSender, this.main.getConfig().getStringList("message.cancel"));
        } else if (player.getBukkitPlayer().isOnGround()) {
            player.setLaying(true);
            Funny.sendMessage(commandSender, this.main.getConfig().getStringList("message.lay"));
        } else {
            Funny.sendMessage(commandSender, this.main.getConfig().getStringList("message.error-lay"));
        }
        return true;
    }
}
