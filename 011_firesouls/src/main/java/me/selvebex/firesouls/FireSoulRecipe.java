/*
 * Holds one configured shaped recipe: the character grid, the ingredient stack each character
 * stands for, the cell count and the result.
 */
package me.selvebex.firesouls;

import java.util.Map;

import org.bukkit.inventory.ItemStack;

public class FireSoulRecipe {

    private final String key;
    private final char[][] table;
    /**
     * Rows times width, e.g. 9 for a 3x3 table; matching succeeds once this many cells have
     * matched.
     */
    private final int size;
    private final Map<Character, ItemStack> items;
    private final ItemStack result;

    public FireSoulRecipe(String key, char[][] table, int size, Map<Character, ItemStack> items, ItemStack result) {
        this.key = key;
        this.table = table;
        this.size = size;
        this.items = items;
        this.result = result;
    }

    public String getKey() {
        return key;
    }

    public char[][] getTable() {
        return table;
    }

    public int getSize() {
        return size;
    }

    public Map<Character, ItemStack> getItems() {
        return items;
    }

    public ItemStack getResult() {
        return result;
    }
}
