/*
 * Handles /sit as a toggle on the sitting state: a sitting sender stands up and gets the shared
 * cancel message, a sender on the ground sits down, and a sender off the ground gets the sit
 * error.
 */
package ru.cynono.fun.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.cynono.fun.Funny;
import ru.cynono.fun.SitPlayer;

public class Sit
implements CommandExecutor {
    private Funny main;

    public Sit(Funny main) {
        this.main = main;
    }

    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (!(commandSender instanceof Player)) {
            return true;
        }
        // A new wrapper is built on each call, so whether the sender is sitting comes from
        // isSitting and not from anything this executor keeps.
        SitPlayer player = new SitPlayer((Player)commandSender);
        if (player.isSitting()) {
            player.setSitting(false);
            Funny.sendMessage(commandSender, this.main.getConfig().getStringList("message.cancel"));
        } else if (player.getBukkitPlayer().isOnGround()) {
            player.setSitting(true);
            Funny.sendMessage(commandSender, this.main.getConfig().getStringList("message.sit"));
        } else {
            Funny.sendMessage(commandSender, this.main.getConfig().getStringList("message.error-sit"));
        }
        return true;
    }
}
