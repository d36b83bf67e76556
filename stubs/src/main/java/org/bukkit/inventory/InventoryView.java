// Stand-in for Bukkit's InventoryView: what a player has open, the top inventory above its own; raw slots count
// through the top first, then the player's 27 storage slots, then its hotbar. The player's own view (a 2x2 crafting
// grid on top) has, as in the game, its armour at raw 5 (helmet) to 8 (boots) before them and its off hand at 45.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public abstract class InventoryView {
    public static final int OUTSIDE = -999;

    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();

    public InventoryType getType() { return getTopInventory().getType(); }

    public String getTitle() { return getTopInventory().getTitle(); }

    public int countSlots() { return getTopInventory().getSize() + (getType() == InventoryType.CRAFTING ? 41 : 36); }

    public Inventory getInventory(int rawSlot) {
        if (rawSlot == OUTSIDE || rawSlot < 0 || rawSlot >= countSlots()) return null;
        return rawSlot < getTopInventory().getSize() ? getTopInventory() : getBottomInventory();
    }

    public int convertSlot(int rawSlot) {
        int top = getTopInventory().getSize();
        if (rawSlot < top) return rawSlot;
        if (getType() == InventoryType.CRAFTING) {
            if (rawSlot < 9) return 44 - rawSlot;
            if (rawSlot == 45) return 40;
            top = 9;
        }
        int slot = rawSlot - top;
        return slot >= 27 ? slot - 27 : slot + 9;
    }

    public ItemStack getItem(int rawSlot) {
        Inventory inventory = getInventory(rawSlot);
        return inventory == null ? null : inventory.getItem(convertSlot(rawSlot));
    }

    public void setItem(int rawSlot, ItemStack item) {
        Inventory inventory = getInventory(rawSlot);
        if (inventory != null) inventory.setItem(convertSlot(rawSlot), item);
    }

    public ItemStack getCursor() { return getPlayer().getItemOnCursor(); }

    public void setCursor(ItemStack item) { getPlayer().setItemOnCursor(item); }

    public void close() { getPlayer().closeInventory(); }
}
