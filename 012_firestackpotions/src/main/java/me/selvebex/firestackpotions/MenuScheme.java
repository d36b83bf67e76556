/*
 * A layout string with one character per inventory slot. fill, scan and index look up positions
 * holding a given character, so a character repeated in the scheme covers several slots.
 */
package me.selvebex.firestackpotions;

import java.util.ArrayList;
import java.util.List;

import ru.calrovel.api.inventory.GItem;

public class MenuScheme {

    private String scheme;

    public MenuScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * Puts the same GItem in every matching slot through the holder, so the holder's items and
     * inventory must already be at least the scheme's length.
     */
    public void fill(FireInventoryHolder inventory, char tpl, GItem item) {
        for (int i=0;i<scheme.length();i++) {
            if (scheme.charAt(i) == tpl) {
                inventory.setItem(i,item);
            }
        }
    }

    public List<Integer> scan(char tpl) {
        List<Integer> slots = new ArrayList<>();
        for (int i=0;i<scheme.length();i++) {
           if (scheme.charAt(i) == tpl) {
              slots.add(i);
           }
        }
        return slots;
    }

    /**
     * Returns the first matching position, or -1 when the character does not appear.
     */
    public int index(char tpl) {
        for (int i=0;i<scheme.length();i++) {
            if (scheme.charAt(i) == tpl) {
                return i;
            }
        }
        return -1;
    }

    public int length() {
        return scheme.length();
    }

}
