// Stand-in for Bukkit's BlockPistonExtendEvent: a powered piston extends; cancelling stops it.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockPistonExtendEvent extends BlockEvent implements Cancellable {
    private boolean cancel;

    public BlockPistonExtendEvent(Block piston) { super(piston); }

    @Override
    public boolean isCancelled() { return cancel; }

    @Override
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
