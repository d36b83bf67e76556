/*
 * Answers /near for a player holding aresnear.near, checked through AresNear.perms when it is set
 * and through Bukkit otherwise. Every other player in the same world within the config radius
 * becomes an entry with name, side and distance in whole blocks. The entries are joined by the
 * delimiter and put into each line of messages.near.
 */
package ru.norvolix.near.cmd;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.norvolix.near.AresNear;

/**
 * /near: the other players in the sender's world within the configured radius, each with the side where it
 * stands, seen the way the sender faces, and its distance in whole blocks.
 */
public class NearCmd implements CommandExecutor {

    private static String msg(String key) {
        // Every key is read under messages. and has its & colour codes translated.
        return ChatColor.translateAlternateColorCodes('&', AresNear.cfg.getString("messages." + key));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(msg("only-players"));
            return true;
        }
        Player player = (Player) sender;
        boolean allowed = AresNear.perms != null ? AresNear.perms.has(player, "aresnear.near") : player.hasPermission("aresnear.near");
        if (!allowed) {
            player.sendMessage(msg("no-permission"));
            return true;
        }
        List<String> near = new ArrayList<>();
        for (Player other : Bukkit.getOnlinePlayers()) {
            // Players in other worlds are skipped before distance is called, since
            // Location.distance throws for locations in different worlds.
            if (other == player || other.getWorld() != player.getWorld()) continue;
            double distance = other.getLocation().distance(player.getLocation());
            // A player exactly at the radius is kept: 10.0 with a radius of 10 passes.
            if (distance > AresNear.cfg.getInt("radius")) continue;
            near.add(msg("player").replace("{player}", other.getName())
                    .replace("{where}", AresNear.dir.get(player.getLocation(), other.getLocation()))
                    .replace("{distance}", String.valueOf((int) distance)));
        }
        if (near.isEmpty()) {
            player.sendMessage(msg("alone"));
            return true;
        }
        String players = String.join(msg("delimiter"), near);
        // Each configured line goes out as its own message, with {players} replaced after that
        // line's colour codes are translated.
        for (String line : AresNear.cfg.getStringList("messages.near")) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', line).replace("{players}", players));
        }
        return true;
    }
}
