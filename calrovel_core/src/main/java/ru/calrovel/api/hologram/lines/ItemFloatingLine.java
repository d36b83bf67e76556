package ru.calrovel.api.hologram.lines;

import org.bukkit.inventory.ItemStack;

/**
 * An item floating in the line: the stand wears it on its head, a small stand a small one.
 */
public class ItemFloatingLine extends HoloLine {

    private final boolean small;
    private ItemStack item;

    public ItemFloatingLine(boolean small, ItemStack item) {
        this.small = small;
        this.item = item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
        if (stand != null) show();
    }

    @Override
    protected void show() {
        stand.setSmall(small);
        stand.setHelmet(item);
    }
}
