package me.selvebex.fireitems.utils;

import me.selvebex.fireitems.messages.EnumMessages;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;

public class Utils {

    /**
     * The group's path and the keys joined with dots, e.g. COMMANDS, "give", "usage" gives
     * "messages.commands.give.usage".
     */
    public static String concat(EnumMessages messages, String... keys) {
        return String.join(".", messages.toString(), String.join(".", keys));
    }

    public static boolean isConsole(CommandSender sender) {
        return sender instanceof ConsoleCommandSender;
    }

    /**
     * The corner of the block the location is in, with its yaw and pitch.
     */
    public static Location toBlockLocation(Location location) {
        Location block = location.clone();
        block.setX(location.getBlockX());
        block.setY(location.getBlockY());
        block.setZ(location.getBlockZ());
        return block;
    }
}
