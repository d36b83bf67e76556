// Stand-in for Bukkit's PlayerCommandPreprocessEvent: a player typed a command, before it runs.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerCommandPreprocessEvent extends PlayerEvent implements Cancellable {
    private boolean cancel;
    private String message;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    @Override
    public boolean isCancelled() { return cancel; }

    @Override
    public void setCancelled(boolean cancel) { this.cancel = cancel; }

    public String getMessage() { return message; }

    /**
     * Accepts null or empty text, unlike Bukkit, which rejects both.
     */
    public void setMessage(String command) { this.message = command; }
}
