/*
 * Inventory holder that keeps a map from slot number to click action, so that click runs the
 * action for the clicked slot and does nothing for slots without one.
 */
package ru.lannoren.watermoneybox.gui;

import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class GuiHolder implements InventoryHolder {

    private Map<Integer, ClickHolder> clicks = Maps.newHashMap();

    private Inventory inv;

    public void click(int slot) {
        if (clicks.containsKey(slot)) {
            clicks.get(slot).click();
        }
    }

    public void setInv(Inventory inv) {
        this.inv = inv;
    }

    public Map<Integer, ClickHolder> getClicks() {
        return this.clicks;
    }

    /**
     * Keeps the given map itself, not a copy, so later puts into that map are seen by click.
     */
    public void setClicks(HashMap<Integer, ClickHolder> clics) {
        this.clicks = clics;
    }


    @Override
    public Inventory getInventory() {
        return this.inv;
    }
}
