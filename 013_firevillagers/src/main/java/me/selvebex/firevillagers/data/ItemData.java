/*
 * Holds one purchasable entry parsed from a level's buy list: the display stack, its price and the
 * commands run for it, all fixed at construction.
 */
package me.selvebex.firevillagers.data;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class ItemData {
    private ItemStack stack;
    private int price;
    private List<String> commands;

    public ItemStack getStack() {
        return stack;
    }

    public int getPrice() {
        return price;
    }

    public List<String> getCommands() {
        return commands;
    }

    public ItemData(ItemStack stack, int price, List<String> commands) {
        this.stack = stack;
        this.price = price;
        this.commands = commands;
    }
}
