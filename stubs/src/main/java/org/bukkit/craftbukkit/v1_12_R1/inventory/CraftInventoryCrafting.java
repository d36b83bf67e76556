// Stand-in for the server's workbench inventory: slot 0 the result, 1 to 9 the grid. As in the game, a change to the
// grid sets the result to what the game's recipes make of it, and the stand-in knows no recipes, so the result
// empties.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import net.minecraft.server.v1_12_R1.Container;
import net.minecraft.server.v1_12_R1.IInventory;
import net.minecraft.server.v1_12_R1.InventoryCrafting;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public class CraftInventoryCrafting extends CraftInventory implements CraftingInventory {
    private final InventoryCrafting matrix;
    private final IInventory result = () -> super.setItem(0, null);

    /** A workbench opened in that window. */
    public CraftInventoryCrafting(InventoryHolder holder, Container container) {
        super(holder, InventoryType.WORKBENCH, 10, InventoryType.WORKBENCH.getDefaultTitle());
        this.matrix = new InventoryCrafting(container, () -> {
            for (int i = 1; i < 10; i++) super.setItem(i, null);
        });
    }

    /** The game's grid, whose container is the window it is open in. */
    public IInventory getInventory() { return matrix; }

    public IInventory getMatrixInventory() { return matrix; }

    public IInventory getResultInventory() { return result; }

    @Override
    public void setItem(int index, ItemStack item) {
        super.setItem(index, item);
        if (index > 0) super.setItem(0, getRecipe() == null ? null : getRecipe().getResult());
    }

    @Override
    public ItemStack getResult() { return getItem(0); }

    @Override
    public void setResult(ItemStack newResult) { super.setItem(0, newResult); }

    @Override
    public Recipe getRecipe() { return null; }
}
