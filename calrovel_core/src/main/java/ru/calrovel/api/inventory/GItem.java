package ru.calrovel.api.inventory;

import org.bukkit.inventory.ItemStack;

import ru.calrovel.api.inventory.action.ClickAction;

/**
 * An item of a core menu, and what clicking it does (nothing when it has no action).
 */
public class GItem {

    private final ItemStack itemStack;
    private final ClickAction clickAction;

    public GItem(ItemStack itemStack) {
        this(itemStack, null);
    }

    public GItem(ItemStack itemStack, ClickAction clickAction) {
        this.itemStack = itemStack;
        this.clickAction = clickAction;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    /**
     * The same as getItemStack().
     */
    public ItemStack getItem() {
        return itemStack;
    }

    public ClickAction getClickAction() {
        return clickAction;
    }
}
