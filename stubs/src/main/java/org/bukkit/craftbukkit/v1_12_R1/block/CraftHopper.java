// Stand-in for the server's hopper block state: the hopper block that holds an inventory.
package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.block.Block;
import org.bukkit.block.Hopper;
import org.bukkit.inventory.Inventory;

public class CraftHopper implements Hopper {
    private final CraftBlock block;

    public CraftHopper(CraftBlock block) { this.block = block; }

    @Override
    public Block getBlock() { return block; }

    @Override
    public Inventory getInventory() { return block.getContainer(); }
}
