// Stand-in for Bukkit's InventoryHolder: what owns an inventory (a player, a block, a plug-in's menu).
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
