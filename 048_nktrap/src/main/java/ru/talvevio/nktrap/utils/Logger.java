/*
 * Sends colour-translated text to the console. info, warn and error add a prefix with the plugin
 * name and level, which needs Main's instance to be set. empty sends the text with only colour
 * codes applied.
 */
package ru.talvevio.nktrap.utils;

import org.bukkit.Bukkit;

import ru.talvevio.nktrap.Main;

public class Logger {

    public static void empty(String text) {
        Bukkit.getConsoleSender().sendMessage(Utils.color(text));
    }

    public static void info(String text) {
        Bukkit.getConsoleSender().sendMessage(Utils.color("§9[" + Main.getInstance().getDescription().getName() + "/INFO] " + text));
    }

    public static void warn(String text) {
        Bukkit.getConsoleSender().sendMessage(Utils.color("§e[" + Main.getInstance().getDescription().getName() + "/WARN] " + text));
    }

    public static void error(String text) {
        Bukkit.getConsoleSender().sendMessage(Utils.color("§c[" + Main.getInstance().getDescription().getName() + "/ERROR] " + text));
    }

}
