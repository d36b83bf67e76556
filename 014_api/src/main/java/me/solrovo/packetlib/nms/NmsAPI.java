package me.solrovo.packetlib.nms;

import org.bukkit.Bukkit;

import me.solrovo.api.APILoader;

/**
 * Finds the server's internals version (such as v1_12_R1) from the package of its class, for the
 * version-specific packet and NMS code.
 */
public class NmsAPI {

    private static String version;

    public static void init(APILoader plugin) {
        String name = Bukkit.getServer().getClass().getPackage().getName();
        version = name.substring(name.lastIndexOf('.') + 1);
        plugin.getLogger().info("NMS version: " + version);
    }
}
