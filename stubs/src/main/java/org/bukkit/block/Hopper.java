// Stand-in for Bukkit's Hopper block state: a hopper block and its inventory.
package org.bukkit.block;

import org.bukkit.inventory.InventoryHolder;

public interface Hopper extends InventoryHolder {
    Block getBlock();
}
