// Stand-in for the server's block state: a block's state, and a shulker box's with its inventory.
package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.ShulkerBox;
import org.bukkit.inventory.Inventory;

public class CraftBlockState implements BlockState {
    protected final CraftBlock block;

    CraftBlockState(CraftBlock block) { this.block = block; }

    /** The state of the block there now: a shulker box's or a plain one. */
    static BlockState of(CraftBlock block) { return block.getType().name().endsWith("SHULKER_BOX") ? new Shulker(block) : new CraftBlockState(block); }

    @Override
    public Block getBlock() { return block; }

    @Override
    public Material getType() { return block.getType(); }

    static class Shulker extends CraftBlockState implements ShulkerBox {
        Shulker(CraftBlock block) { super(block); }

        @Override
        public Inventory getInventory() { return block.getContainer(); }
    }
}
