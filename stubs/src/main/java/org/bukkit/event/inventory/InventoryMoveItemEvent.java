// Stand-in for Bukkit's InventoryMoveItemEvent: a hopper (or the like) moves an item between two inventories;
// cancelling keeps it where it was.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryMoveItemEvent extends Event implements Cancellable {
    private final Inventory source;
    private final Inventory destination;
    private final boolean didSourceInitiate;
    private ItemStack item;
    private boolean cancel;

    public InventoryMoveItemEvent(Inventory source, ItemStack item, Inventory destination, boolean didSourceInitiate) {
        this.source = source;
        this.item = item;
        this.destination = destination;
        this.didSourceInitiate = didSourceInitiate;
    }

    public Inventory getSource() { return source; }

    public Inventory getDestination() { return destination; }

    /** The inventory whose block started the move. */
    public Inventory getInitiator() { return didSourceInitiate ? source : destination; }

    public ItemStack getItem() { return item.clone(); }

    public void setItem(ItemStack item) { this.item = item.clone(); }

    @Override
    public boolean isCancelled() { return cancel; }

    @Override
    public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
