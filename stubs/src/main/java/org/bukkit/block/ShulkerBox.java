// Stand-in for Bukkit's ShulkerBox: a shulker box block and its inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface ShulkerBox extends BlockState {
    Inventory getInventory();
}
