/*
 * Static helpers over the plugin config, plus colour and message routing. The config reference is
 * taken from Main once, when the class loads, so a later Main.reloadConfig is not seen here.
 */
package ru.talvevio.nkvoid.utils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import ru.talvevio.nkvoid.Main;

public class Utils {
    private static FileConfiguration config = Main.getInstance().getConfig();

    /**
     * ThreadLocalRandom requires min to be below max.
     */
    public static double random(double min, double max) {
        return ThreadLocalRandom.current().nextDouble(min, max);
    }

    /**
     * Loads config.yml only if the field is null; the other getters read the field directly.
     */
    public static FileConfiguration getConfig() { return config == null ? config = Config.getFile("config.yml") : config; }
    public static Set<String> getSection(String path) {
        return config.getConfigurationSection(path).getKeys(false);
    }
    public static String getString(String s) { return config.getString(s); }
    public static boolean has(CommandSender player, String perm) {
        if (!player.hasPermission(perm)) {
            Utils.sendMessage(player, config.getString("messages.no-permission"));
            return false;
        } else return true;
    }
    public static List<String> getStringList(String s) { return config.getStringList(s); }
    public static String color(String s) { return ChatColor.translateAlternateColorCodes('&', s); }
    public static String getMessage(String path) {
        return config.getString("messages." + path, "");
    }
    public static boolean getBoolean(String path) {
        return getConfig().getBoolean(path);
    }
    /**
     * Unlike Main.sendMessage, this replaces %player%, skips title and action-bar segments for
     * non-players, and prefixes chat segments with messages.prefix, which is empty when unset.
     * Only chat segments are colour-translated here.
     */
    public static void sendMessage(CommandSender player, String message) {
        if (message == null || message.isEmpty()) return;

        for(String s : message.split(";")) {
            s = s.replace("%player%", player.getName());

            if (s.startsWith("title:")) {
                if (player instanceof Player) {
                    Title.sendTitle((Player) player, s.split("title:")[1]);
                }
            } else if (s.startsWith("actionbar:")) {
                if (player instanceof Player) {
                    ActionBar.sendActionBar((Player) player, s.split("actionbar:")[1]);
                }
            } else {
                player.sendMessage(Utils.color(getMessage("prefix") + s));
            }
        }
    }

    /**
     * True for an exact case-insensitive match, or when toFrom starts with command plus a space:
     * "Spawn now" matches "spawn", while "spawnpoint" does not.
     */
    public boolean equals(String toFrom, String command) {
        return toFrom.equalsIgnoreCase(command) || toFrom.toLowerCase().startsWith(command.toLowerCase() + " ");
    }
}
