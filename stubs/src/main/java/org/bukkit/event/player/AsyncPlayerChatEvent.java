// Stand-in for Bukkit's AsyncPlayerChatEvent: a player says something in chat; format and message may change.
package org.bukkit.event.player;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {
    private boolean cancel;
    private String message;
    private String format = "<%1$s> %2$s";
    private final Set<Player> recipients;

    /**
     * The async flag is ignored, unlike Bukkit, which passes it on for isAsynchronous.
     */
    public AsyncPlayerChatEvent(boolean async, Player who, String message, Set<Player> players) {
        super(who);
        this.message = message;
        this.recipients = players;
    }

    public String getMessage() { return message; }

    public void setMessage(String message) { this.message = message; }

    public String getFormat() { return format; }

    public void setFormat(String format) { this.format = format; }

    public Set<Player> getRecipients() { return recipients; }

    @Override
    public boolean isCancelled() { return cancel; }

    @Override
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
