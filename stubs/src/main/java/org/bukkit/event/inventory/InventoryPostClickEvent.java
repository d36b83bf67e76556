// Stand-in for the server fork's InventoryPostClickEvent: fired after a click in an open view has been dealt with
// (and applied, unless a listener cancelled it), while the view is still open.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryPostClickEvent extends InventoryEvent {
    private final int rawSlot;

    public InventoryPostClickEvent(InventoryView view, int rawSlot) {
        super(view);
        this.rawSlot = rawSlot;
    }

    public Inventory getClickedInventory() { return getView().getInventory(rawSlot); }
}
