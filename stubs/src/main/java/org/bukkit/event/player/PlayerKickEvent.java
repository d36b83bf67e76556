// Stand-in for Bukkit's PlayerKickEvent: a player is about to be kicked; cancelling keeps it on.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerKickEvent extends PlayerEvent implements Cancellable {
    private String leaveMessage;
    private String kickReason;
    private boolean cancel;

    public PlayerKickEvent(Player playerKicked, String kickReason, String leaveMessage) {
        super(playerKicked);
        this.kickReason = kickReason;
        this.leaveMessage = leaveMessage;
    }

    public String getReason() { return kickReason; }

    public String getLeaveMessage() { return leaveMessage; }

    public void setReason(String kickReason) { this.kickReason = kickReason; }

    public void setLeaveMessage(String leaveMessage) { this.leaveMessage = leaveMessage; }

    @Override
    public boolean isCancelled() { return cancel; }

    @Override
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
