// Stand-in for Bukkit's BlockPistonRetractEvent: a powered piston retracts; cancelling stops it.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class BlockPistonRetractEvent extends BlockEvent implements Cancellable {
    private boolean cancel;

    public BlockPistonRetractEvent(Block piston) { super(piston); }

    @Override
    public boolean isCancelled() { return cancel; }

    @Override
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
