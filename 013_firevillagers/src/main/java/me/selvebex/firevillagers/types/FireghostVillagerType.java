/*
 * Gives the fireghost type its nine-stack recipe in grid order, index i matching menu digit i+1.
 */
package me.selvebex.firevillagers.types;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class FireghostVillagerType
extends AbstractVillagerType {
    public FireghostVillagerType(String name) {
        super(name);
    }

    @Override
    protected ItemStack[] recipeScheme() {
        ItemStack[] itemStack = new ItemStack[9];
        itemStack[0] = new ItemStack(Material.END_CRYSTAL, 16);
        itemStack[1] = new ItemStack(Material.SKULL_ITEM, 3, (short)5);
        itemStack[2] = new ItemStack(Material.END_CRYSTAL, 16);
        itemStack[3] = new ItemStack(Material.ANVIL, 32);
        itemStack[4] = new ItemStack(Material.EGG, 16);
        itemStack[5] = new ItemStack(Material.ANVIL, 32);
        // Two golden apple slots with the same data value, so four such apples in all; a deposit
        // must share that data value to match.
        itemStack[6] = new ItemStack(Material.GOLDEN_APPLE, 2, (short)1);
        itemStack[7] = new ItemStack(Material.NETHER_STAR, 3);
        itemStack[8] = new ItemStack(Material.GOLDEN_APPLE, 2, (short)1);
        return itemStack;
    }
}
