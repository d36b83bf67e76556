package me.selvebex.firestackpotions.messages;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * A message of messages.yml: a chat line, a title with its sub-title and timings (in ticks), and a sound. Each part
 * that is null is left out.
 */
public class CustomMessage {

    private final String message;
    private final String title;
    private final String subTitle;
    private final int fadeIn;
    private final int stay;
    private final int fadeOut;
    private final Sound sound;
    private final float volume;
    private final float pitch;

    public CustomMessage(String message, String title, String subTitle, int fadeIn, int stay, int fadeOut, Sound sound, float volume, float pitch) {
        this.message = message;
        this.title = title;
        this.subTitle = subTitle;
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    public void send(Player player) {
        if (message != null) {
            player.sendMessage(message);
        }
        if (title != null || subTitle != null) {
            player.sendTitle(title, subTitle, fadeIn, stay, fadeOut);
        }
        if (sound != null) {
            player.playSound(player.getLocation(), sound, volume, pitch);
        }
    }
}
