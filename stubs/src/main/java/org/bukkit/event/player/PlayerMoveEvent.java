// Stand-in for Bukkit's PlayerMoveEvent: a player moves from one place to another; cancelling keeps it where it was.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerMoveEvent extends PlayerEvent implements Cancellable {
    private boolean cancel;
    private Location from;
    private Location to;

    public PlayerMoveEvent(Player player, Location from, Location to) {
        super(player);
        this.from = from;
        this.to = to;
    }

    @Override
    public boolean isCancelled() { return cancel; }

    @Override
    public void setCancelled(boolean cancel) { this.cancel = cancel; }

    public Location getFrom() { return from; }

    public void setFrom(Location from) { this.from = from; }

    public Location getTo() { return to; }

    public void setTo(Location to) { this.to = to; }
}
