// Stand-in for Bukkit's InventoryAction: what a click does to the slot and the cursor.
package org.bukkit.event.inventory;

public enum InventoryAction {
    NOTHING, PICKUP_ALL, PICKUP_HALF, PLACE_ALL, PLACE_ONE, SWAP_WITH_CURSOR, MOVE_TO_OTHER_INVENTORY,
    HOTBAR_MOVE_AND_READD, HOTBAR_SWAP,
    PICKUP_ONE,
    DROP_ALL_SLOT,
    DROP_ONE_SLOT,
    CLONE_STACK,
}
