// Stand-in for Bukkit's PortalCreateEvent: a nether portal is lit in a world; cancelling leaves it unlit.
package org.bukkit.event.world;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Extends Event directly here, while Bukkit's PortalCreateEvent extends WorldEvent, so an
 * instanceof WorldEvent check is false for it.
 */
public class PortalCreateEvent extends Event implements Cancellable {
    public enum CreateReason { FIRE, OBC_DESTINATION }

    private final ArrayList<Block> blocks;
    private final World world;
    private final CreateReason reason;
    private boolean cancel;

    public PortalCreateEvent(Collection<Block> blocks, World world, CreateReason reason) {
        this.blocks = new ArrayList<>(blocks);
        this.world = world;
        this.reason = reason;
    }

    public World getWorld() { return world; }

    public ArrayList<Block> getBlocks() { return blocks; }

    public CreateReason getReason() { return reason; }

    @Override
    public boolean isCancelled() { return cancel; }

    @Override
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
