// Stand-in for Bukkit's CraftingInventory: a workbench's result slot (0) and its grid (1 to 9).
package org.bukkit.inventory;

public interface CraftingInventory extends Inventory {
    ItemStack getResult();

    void setResult(ItemStack newResult);

    /** The game's recipe that the grid makes; null when it makes none. */
    Recipe getRecipe();
}
