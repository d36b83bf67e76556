/*
 * Gives the butcher type its recipe: nine stacks in grid order, where index i is shown in the
 * craft menu slot marked by digit i+1 and its amount is how many the player must deposit there.
 */
package me.selvebex.firevillagers.types;

import me.selvebex.firevillagers.interfaces.IPluginAccess;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ButcherVillagerType
extends AbstractVillagerType
implements IPluginAccess {
    public ButcherVillagerType(String name) {
        super(name);
    }

    @Override
    protected ItemStack[] recipeScheme() {
        ItemStack[] itemStack = new ItemStack[9];
        // The third argument is a data value; deposits are matched with isSimilar, so a deposited
        // item must carry the same data value.
        itemStack[0] = new ItemStack(Material.RED_ROSE, 32, (short)1);
        itemStack[1] = new ItemStack(Material.SKULL_ITEM, 1, (short)1);
        itemStack[2] = new ItemStack(Material.RED_ROSE, 32, (short)5);
        itemStack[3] = new ItemStack(Material.EMERALD, 64);
        itemStack[4] = new ItemStack(Material.EGG, 1);
        itemStack[5] = new ItemStack(Material.EMERALD, 64);
        itemStack[6] = new ItemStack(Material.YELLOW_FLOWER, 32);
        itemStack[7] = new ItemStack(Material.OBSIDIAN, 64);
        itemStack[8] = new ItemStack(Material.RED_ROSE, 32, (short)7);
        return itemStack;
    }
}
