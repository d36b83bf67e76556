package me.selvebex.firecommon.enchatment;

import org.apache.commons.lang3.tuple.Pair;
import org.bukkit.enchantments.Enchantment;

public class EnchantmentUtil {

    /**
     * Reads a menu token split on ':', e.g. ["DAMAGE_ALL", "5"], as an enchantment (by its name, in any case) and
     * its level. Null when the token is no enchantment with a numeric level.
     */
    public static Pair<Enchantment, Integer> parseEnchantmentStrings(String[] token) {
        if (token.length != 2 || !token[1].matches("\\d+")) return null;
        Enchantment enchantment = Enchantment.getByName(token[0].toUpperCase());
        return enchantment == null ? null : Pair.of(enchantment, Integer.parseInt(token[1]));
    }
}
