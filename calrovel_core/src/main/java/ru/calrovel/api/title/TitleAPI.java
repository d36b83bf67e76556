package ru.calrovel.api.title;

import org.bukkit.entity.Player;

/**
 * Titles on a player's screen.
 */
public class TitleAPI {

    public void sendTitle(Player player, String title, String subtitle) {
        player.sendTitle(title, subtitle);
    }
}
