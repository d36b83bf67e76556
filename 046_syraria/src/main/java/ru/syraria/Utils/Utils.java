package ru.syraria.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Utils {

    /**
     * The server's ticks per second over the last minute, at most 20.
     */
    public static double getTPS() {
        return Math.min(20.0, Bukkit.getTPS()[0]);
    }

    /**
     * The project's team in game: the operators online.
     */
    public static Object getCP() {
        return Bukkit.getOnlinePlayers().stream().filter(Player::isOp).count();
    }

    public static void sendMessage(Player player, String message) {
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }
}
