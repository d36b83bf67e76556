package ru.calrovel.boxes.api;

import org.bukkit.inventory.ItemStack;

import ru.calrovel.structure.gamer.Gamer;

/**
 * One thing a box can give: its icon and name as the opening shows them, its chance against the box's other items,
 * and what winning it does.
 */
public abstract class BoxItem {

    private final ItemStack icon;
    private final String name;
    private final int chance;

    public BoxItem(ItemStack icon, String name, int chance) {
        this.icon = icon;
        this.name = name;
        this.chance = chance;
    }

    public ItemStack getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getChance() {
        return chance;
    }

    public abstract void onReward(Gamer gamer);
}
