// Stand-in for Bukkit's InventoryClickEvent: a player clicks a slot of the view it has open.
package org.bukkit.event.inventory;

import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final ClickType click;
    private final InventoryAction action;
    private final SlotType slotType;
    private final int whichSlot;
    private final int rawSlot;
    private ItemStack current;

    /**
     * Takes no hotbar key, and getHotbarButton here always returns -1, unlike Bukkit, which gives
     * the key pressed for a NUMBER_KEY click.
     */
    public InventoryClickEvent(InventoryView view, SlotType type, int slot, ClickType click, InventoryAction action) {
        super(view);
        this.slotType = type;
        this.rawSlot = slot;
        this.whichSlot = view.convertSlot(slot);
        this.click = click;
        this.action = action;
    }

    public SlotType getSlotType() { return slotType; }

    public ItemStack getCursor() { return getView().getCursor(); }

    public ItemStack getCurrentItem() { return slotType == SlotType.OUTSIDE ? current : getView().getItem(rawSlot); }

    public void setCurrentItem(ItemStack stack) {
        if (slotType == SlotType.OUTSIDE) current = stack;
        else getView().setItem(rawSlot, stack);
    }

    public Inventory getClickedInventory() { return getView().getInventory(rawSlot); }

    public boolean isRightClick() { return click.isRightClick(); }

    public boolean isLeftClick() { return click.isLeftClick(); }

    public boolean isShiftClick() { return click.isShiftClick(); }

    public int getSlot() { return whichSlot; }

    public int getRawSlot() { return rawSlot; }

    public ClickType getClick() { return click; }

    public InventoryAction getAction() { return action; }

    /** The number key pressed (0 to 8) for a NUMBER_KEY click; -1 for any other. */
    public int getHotbarButton() { return -1; }
}
