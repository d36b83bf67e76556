// Stand-in for Bukkit's PortalCreateEvent: a nether portal is lit in a world; cancelled, it does not appear.
package org.bukkit.event.world;

import org.bukkit.World;
import org.bukkit.event.Cancellable;

public class PortalCreateEvent extends WorldEvent implements Cancellable {
    private boolean cancelled;

    public PortalCreateEvent(World world) { super(world); }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
