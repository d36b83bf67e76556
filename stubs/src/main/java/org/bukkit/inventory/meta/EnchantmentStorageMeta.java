// Stand-in for Bukkit's EnchantmentStorageMeta: the enchantments an enchanted book holds for an anvil.
package org.bukkit.inventory.meta;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public interface EnchantmentStorageMeta extends ItemMeta {
    boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

    Map<Enchantment, Integer> getStoredEnchants();

    @Override
    EnchantmentStorageMeta clone();
}
