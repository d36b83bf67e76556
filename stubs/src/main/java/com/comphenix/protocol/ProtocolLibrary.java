// Stand-in for ProtocolLib's entry point: the one protocol manager of the running server.
package com.comphenix.protocol;

import org.bukkit.Bukkit;

public class ProtocolLibrary {
    private static ProtocolManager manager;
    private static Object server;

    public static ProtocolManager getProtocolManager() {
        if (server != Bukkit.getServer()) {
            server = Bukkit.getServer();
            manager = new ProtocolManager();
        }
        return manager;
    }
}
