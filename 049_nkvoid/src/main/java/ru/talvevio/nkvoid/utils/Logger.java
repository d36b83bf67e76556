/*
 * Console logging helpers that translate & colour codes through Utils.color; info, warn and error
 * prepend a coloured tag built from the plugin's name, so Main must be enabled first.
 */
package ru.talvevio.nkvoid.utils;

import org.bukkit.Bukkit;

import ru.talvevio.nkvoid.Main;

public class Logger {
    public static void empty(String message) {
        Bukkit.getConsoleSender().sendMessage(Utils.color(message));
    }

    public static void info(String message) {
        // Example: "Loaded" becomes "§9[" plus the plugin name plus "/INFO] Loaded".
        Bukkit.getConsoleSender().sendMessage(Utils.color("§9[" + Main.getInstance().getDescription().getName() + "/INFO] " + message));
    }

    public static void warn(String message) {
        Bukkit.getConsoleSender().sendMessage(Utils.color("§e[" + Main.getInstance().getDescription().getName() + "/WARN] " + message));
    }

    public static void error(String message) {
        Bukkit.getConsoleSender().sendMessage(Utils.color("§c[" + Main.getInstance().getDescription().getName() + "/ERROR] " + message));
    }
}
