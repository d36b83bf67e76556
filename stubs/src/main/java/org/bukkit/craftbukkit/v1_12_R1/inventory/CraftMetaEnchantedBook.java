// Stand-in for the server's enchanted book meta: the enchantments stored in the book.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class CraftMetaEnchantedBook extends CraftMetaItem implements EnchantmentStorageMeta {
    private LinkedHashMap<Enchantment, Integer> stored = new LinkedHashMap<>();

    @Override
    public boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // Only the maximum is checked here; CraftBukkit also refuses levels below the start level,
        // so level 0 is accepted only in this stub.
        if (!ignoreLevelRestriction && level > ench.getMaxLevel()) return false;
        return !Integer.valueOf(level).equals(stored.put(ench, level));
    }

    @Override
    public Map<Enchantment, Integer> getStoredEnchants() { return new LinkedHashMap<>(stored); }

    @Override
    public CraftMetaEnchantedBook clone() {
        CraftMetaEnchantedBook copy = (CraftMetaEnchantedBook) super.clone();
        copy.stored = new LinkedHashMap<>(stored);
        return copy;
    }

    @Override
    public boolean equals(Object o) { return super.equals(o) && stored.equals(((CraftMetaEnchantedBook) o).stored); }

    @Override
    public int hashCode() { return super.hashCode() * 31 + stored.hashCode(); }

    @Override
    public String toString() { return (super.toString() + (stored.isEmpty() ? "" : " stored " + stored)).trim(); }
}
