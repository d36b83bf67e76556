/*
 * Shows a colour-coded message in a player's action bar, turning legacy & codes into chat
 * components.
 */
package ru.talvevio.nkvoid.utils;

import org.bukkit.entity.Player;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

public class ActionBar {
    public static void sendActionBar(Player player, String message) {
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(Utils.color(message)));
    }
}
