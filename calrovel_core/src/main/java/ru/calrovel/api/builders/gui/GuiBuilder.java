package ru.calrovel.api.builders.gui;

import java.util.function.BiConsumer;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

import ru.calrovel.api.inventory.GItem;
import ru.calrovel.api.inventory.type.GInventory;

/**
 * A menu laid out slot by slot, opened as a core menu; a clone keeps the layout so far and takes its own changes.
 */
public class GuiBuilder implements Cloneable {

    private final int rows;
    private final String title;
    private GItem[] items;

    public GuiBuilder(int rows, String title) {
        this.rows = rows;
        this.title = title;
        this.items = new GItem[rows * 9];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = new GItem(item);
    }

    /**
     * onClick gets who clicked and how.
     */
    public void setItem(int slot, ItemStack item, BiConsumer<Player, ClickType> onClick) {
        items[slot] = new GItem(item, (player, clickType, index) -> onClick.accept(player, clickType));
    }

    public void open(Player player) {
        GInventory inventory = new GInventory(title, rows);
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) inventory.setItem(i, items[i]);
        }
        inventory.openInventory(player);
    }

    @Override
    public GuiBuilder clone() {
        GuiBuilder copy = new GuiBuilder(rows, title);
        copy.items = items.clone();
        return copy;
    }
}
