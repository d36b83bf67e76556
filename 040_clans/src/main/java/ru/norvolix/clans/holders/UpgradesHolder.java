/*
 * Owns an inventory created with this object as holder, so the inventory's holder type identifies
 * it; slots must be a multiple of nine.
 */
package ru.norvolix.clans.holders;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class UpgradesHolder implements InventoryHolder {

    public Inventory inv;

    public UpgradesHolder(int slots) {
        this.inv = Bukkit.createInventory(this, slots);
    }

    @Override
    public Inventory getInventory() {
        return this.inv;
    }

}
