// Stand-in for Bukkit's InventoryDragEvent: a player spreads the stack on its cursor over several slots of the open
// view; cancelling leaves slots and cursor as they were.
package org.bukkit.event.inventory;

import java.util.Map;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends InventoryInteractEvent {
    private final Map<Integer, ItemStack> newItems;

    public InventoryDragEvent(InventoryView view, Map<Integer, ItemStack> newItems) {
        super(view);
        this.newItems = newItems;
    }

    /** What each raw slot will hold after the drag. */
    public Map<Integer, ItemStack> getNewItems() { return newItems; }
}
