/*
 * Lays a menu out from a scheme string whose character at position i stands for inventory slot i;
 * fill puts an item on each slot marked with a template character, scan lists those slots, and
 * index picks one of them.
 */
package me.selvebex.firevillagers.menu;

import java.util.ArrayList;
import java.util.List;

import ru.calrovel.api.inventory.GItem;
import ru.calrovel.api.inventory.type.GInventory;

public class MenuScheme {

    private String scheme;

    public MenuScheme(String scheme) {
        this.scheme = scheme;
    }

    public void fill(GInventory inventory, char tpl, GItem item) {
        for (int i = 0; i < scheme.length(); i++) {
            if (scheme.charAt(i) == tpl) {
                inventory.setItem(i, item);
            }
        }
    }

    public List<Integer> scan(GInventory inventory, char tpl) {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < scheme.length(); i++) {
            if (scheme.charAt(i) == tpl) {
                slots.add(i);
            }
        }
        return slots;
    }

    public int index(char tpl, int skipIndex) {
        int skip = 0;
        for (int i = 0; i < scheme.length(); i++) {
            if (scheme.charAt(i) == tpl) {
                // skip is compared before it is incremented, so with skipIndex 0 the second match
                // is returned: for scheme "a.a.a" and 'a' that is slot 2.
                if (skip++ > skipIndex) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int length(){
        return scheme.length();
    }

}
