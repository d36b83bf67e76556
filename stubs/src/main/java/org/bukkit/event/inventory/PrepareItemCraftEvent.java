// Stand-in for Bukkit's PrepareItemCraftEvent: the grid of a crafting table changed, and its result is about to show.
package org.bukkit.event.inventory;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Recipe;

public class PrepareItemCraftEvent extends InventoryEvent {
    private final boolean repair;

    public PrepareItemCraftEvent(CraftingInventory what, InventoryView view, boolean isRepair) {
        super(view);
        this.repair = isRepair;
    }

    public Recipe getRecipe() { return getInventory().getRecipe(); }

    @Override
    public CraftingInventory getInventory() { return (CraftingInventory) super.getInventory(); }

    public boolean isRepair() { return repair; }
}
