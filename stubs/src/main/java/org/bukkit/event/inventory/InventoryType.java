// Stand-in for Bukkit's InventoryType: the kinds of inventory, with their sizes and default titles.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27, "Chest"), DISPENSER(9, "Dispenser"), DROPPER(9, "Dropper"), CRAFTING(5, "Crafting"), PLAYER(41, "Player"),
    ENDER_CHEST(27, "Ender Chest"),
    ANVIL(3, "Repairing"),
    HOPPER(5, "Item Hopper"),
    WORKBENCH(10, "Crafting"),
    ;

    private final int size;
    private final String title;

    InventoryType(int size, String title) {
        this.size = size;
        this.title = title;
    }

    public int getDefaultSize() { return size; }

    public String getDefaultTitle() { return title; }

    public enum SlotType { RESULT, CRAFTING, ARMOR, CONTAINER, QUICKBAR, OUTSIDE, FUEL }
}
