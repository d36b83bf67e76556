package ru.cynono.fun.utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

public class Utils {

    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * The server's own class of that name, from the package of the running version (such as
     * net.minecraft.server.v1_12_R1), or null when there is none.
     */
    public static Class<?> getNMSClass(String name) {
        String version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
        try {
            return Class.forName("net.minecraft.server." + version + "." + name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The side the player faces: yaw 0 is south, 90 west, 180 north and 270 east.
     */
    public static BlockFace getBlockFace(Player player) {
        float yaw = (player.getLocation().getYaw() % 360 + 360) % 360;
        BlockFace[] faces = {BlockFace.SOUTH, BlockFace.WEST, BlockFace.NORTH, BlockFace.EAST};
        return faces[Math.round(yaw / 90) % 4];
    }
}
