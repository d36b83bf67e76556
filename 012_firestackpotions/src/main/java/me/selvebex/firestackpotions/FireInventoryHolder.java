/*
 * Base for custom menus that own a Bukkit inventory. Subclasses fill the items array and the
 * inventory, and the listener sends click, post-click and close events to them by checking the
 * holder type.
 */
package me.selvebex.firestackpotions;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryPostClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

import ru.calrovel.api.inventory.GItem;

public abstract class FireInventoryHolder implements IPluginAccess, InventoryHolder {

    protected GItem[] items;
    protected Inventory inventory;

    /**
     * Keeps the items array and the visible inventory in step at the same index, so both must
     * already exist and cover that index.
     */
    public void setItem(int index, GItem item) {
        items[index] = item;
        inventory.setItem(index, item.getItem());
    }

    public abstract void onClick(InventoryClickEvent e, boolean upper);
    public abstract void onClick(InventoryPostClickEvent e, boolean upper);
    public abstract void onClose();

    @Override
    public Inventory getInventory() {
        return inventory;
    }

}
