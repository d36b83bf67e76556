/*
 * Shows a colour-coded title to a player with an empty subtitle.
 */
package ru.talvevio.nkvoid.utils;

import org.bukkit.entity.Player;

public class Title {
    public static void sendTitle(Player player, String title) {
        player.sendTitle(Utils.color(title), "");
    }
}
