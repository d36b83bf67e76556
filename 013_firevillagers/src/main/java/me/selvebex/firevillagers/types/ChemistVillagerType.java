/*
 * Gives the chemist type its nine-stack recipe in grid order, index i matching menu digit i+1.
 */
package me.selvebex.firevillagers.types;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ChemistVillagerType
extends AbstractVillagerType {
    public ChemistVillagerType(String name) {
        super(name);
    }

    @Override
    protected ItemStack[] recipeScheme() {
        ItemStack[] itemStack = new ItemStack[9];
        itemStack[0] = new ItemStack(Material.REDSTONE_LAMP_OFF, 32);
        itemStack[1] = new ItemStack(Material.SKULL_ITEM, 2, (short)5);
        itemStack[2] = new ItemStack(Material.REDSTONE_LAMP_OFF, 32);
        // Slots 3, 5 and 7 each need one totem and each is filled on its own, so the whole recipe
        // takes three totems, and the two name tag slots take sixteen tags in all.
        itemStack[3] = new ItemStack(Material.TOTEM, 1);
        itemStack[4] = new ItemStack(Material.EGG, 8);
        itemStack[5] = new ItemStack(Material.TOTEM, 1);
        itemStack[6] = new ItemStack(Material.NAME_TAG, 8);
        itemStack[7] = new ItemStack(Material.TOTEM, 1);
        itemStack[8] = new ItemStack(Material.NAME_TAG, 8);
        return itemStack;
    }
}
