/*
 * Sends plugin messages to the logger of the plugin instance that Main.getInstance returns, at
 * info or warning level.
 */
package ru.galvivex.utils;

import ru.galvivex.Main;

/**
 * Console log lines of the plugin.
 */
public class Logger {

    public static void info(String message) {
        Main.getInstance().getLogger().info(message);
    }

    public static void warn(String message) {
        Main.getInstance().getLogger().warning(message);
    }
}
