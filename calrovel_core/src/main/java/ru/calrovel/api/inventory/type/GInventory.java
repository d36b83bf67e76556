package ru.calrovel.api.inventory.type;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

import ru.calrovel.api.inventory.GItem;

/**
 * A core menu: a chest of rows whose items cannot be taken; a click on one runs its action.
 */
public class GInventory implements InventoryHolder {

    private final Inventory inventory;
    private final GItem[] items;

    public GInventory(String title, int rows) {
        this.inventory = Bukkit.createInventory(this, rows * 9, title);
        this.items = new GItem[rows * 9];
    }

    public void setItem(int slot, GItem item) {
        items[slot] = item;
        inventory.setItem(slot, item.getItemStack());
    }

    public void openInventory(Player player) {
        player.openInventory(inventory);
    }

    /**
     * Empties the menu: no items, no actions.
     */
    public void clearInventory() {
        Arrays.fill(items, null);
        inventory.clear();
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    /**
     * A player clicked this raw slot of the open menu (the core cancels the click itself).
     */
    public void click(Player player, ClickType clickType, int slot) {
        if (slot >= 0 && slot < items.length && items[slot] != null && items[slot].getClickAction() != null) {
            items[slot].getClickAction().onClick(player, clickType, slot);
        }
    }
}
