// Stand-in for Bukkit's HopperMinecart: a minecart carrying a hopper.
package org.bukkit.entity.minecart;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.InventoryHolder;

public interface HopperMinecart extends Entity, InventoryHolder {
}
