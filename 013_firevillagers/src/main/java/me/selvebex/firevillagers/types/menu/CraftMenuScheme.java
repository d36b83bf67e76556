/*
 * Lays items out by a template string where character i governs inventory slot i; a 54-character
 * scheme covers six rows of nine.
 */
package me.selvebex.firevillagers.types.menu;

import ru.calrovel.api.inventory.GItem;
import ru.calrovel.api.inventory.type.GInventory;

public class CraftMenuScheme {
    private String scheme;
    public static final String scheme2 = "RRROOORRRRRO123ORRROO456OORRRO789ORRRRROOORRRRRRRXRRRR";

    public CraftMenuScheme(String scheme) {
        this.scheme = scheme;
    }

    public void fill(GInventory inventory, char tpl, GItem item) {
        for (int i = 0; i < this.scheme.length(); ++i) {
            if (this.scheme.charAt(i) != tpl) continue;
            inventory.setItem(i, item);
        }
    }

    /**
     * Gives the first matching slot or -1; with the menu's scheme 'X' is at 49, row six, column
     * five.
     */
    public int index(char tpl) {
        for (int i = 0; i < this.scheme.length(); ++i) {
            if (this.scheme.charAt(i) != tpl) continue;
            return i;
        }
        return -1;
    }
}
