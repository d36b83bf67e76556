package ru.lannoren.watermoneybox.gui;

import com.google.common.collect.Maps;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GuiBuilder {

    private Inventory inventory;
    private HashMap<Integer, ClickHolder> clicks = Maps.newHashMap();

    /**
     * Этот конструктор создаёт инвентарь как сундук.
     */
    public GuiBuilder(int rows, String title) {
        // Size is rows times nine, e.g. 5 rows give 45 slots. Each builder gets its own holder, so
        // click actions never leak between windows.
        this.inventory = Bukkit.createInventory(new GuiHolder(), rows * 9, title);
    }

    /**
     * Этот конструктор создаёт инвентарь других типов (наковальня, верстак, и прочее)
     */
    public GuiBuilder(InventoryType inventoryType, String title) {
        this.inventory = Bukkit.createInventory(new GuiHolder(), inventoryType, title);
    }

    public void item(int slot, ItemStack stack, ClickHolder onClick) {
        this.inventory.setItem(slot, stack);
        if (onClick != null) {
            // The holder receives this builder's own map, so later entries reach it too. The cast
            // holds because both constructors create a GuiHolder.
            this.clicks.put(slot, onClick);
            ((GuiHolder) this.inventory.getHolder()).setClicks(this.clicks);
        }
    }

    /**
     * Этот метод используется для добавления предметов, не имеющих действий при клике.
     */
    public void item(int slot, ItemStack stack) {
        // Overwriting a slot here keeps any action registered earlier for that slot.
        this.inventory.setItem(slot, stack);
    }

    /**
     * Возвращает объект GUI окна.
     *
     * @return объект Inventory
     */
    public Inventory getInventory() {
        return this.inventory;
    }

    public void open(Player player) {
        player.playSound(player.getEyeLocation(), Sound.BLOCK_ENDERCHEST_OPEN, 1, 1);
        player.openInventory(this.inventory);
    }

}
