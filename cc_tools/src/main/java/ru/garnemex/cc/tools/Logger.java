// The plug-in's coloured lines on the console.
package ru.garnemex.cc.tools;

import org.bukkit.Bukkit;

public class Logger {
    public static void enable(String message) { Bukkit.getConsoleSender().sendMessage(Utils.format("[" + Utils.getInstance().getName() + "] " + message)); }

    public static void error(String message) { enable("&c" + message); }
}
