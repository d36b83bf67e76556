// Stand-in for Bukkit's CraftingInventory: a crafting table, its result (slot 0) over its grid (slots 1 to 9).
package org.bukkit.inventory;

public interface CraftingInventory extends Inventory {
    ItemStack getResult();

    ItemStack[] getMatrix();

    void setResult(ItemStack newResult);

    Recipe getRecipe();
}
