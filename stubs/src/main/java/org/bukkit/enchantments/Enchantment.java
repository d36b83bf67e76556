// Stand-in for Bukkit's Enchantment: the enchantments, found by their Bukkit names.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Enchantment {
    /**
     * Only the seventeen enchantments below are registered, so getByName("ARROW_FIRE") or
     * getById(50) gives null in this stub, while Bukkit returns the Flame enchantment.
     */
    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();

    public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("PROTECTION_ENVIRONMENTAL", 4);
    public static final Enchantment PROTECTION_FIRE = new Enchantment("PROTECTION_FIRE", 4);
    public static final Enchantment PROTECTION_FALL = new Enchantment("PROTECTION_FALL", 4);
    public static final Enchantment PROTECTION_EXPLOSIONS = new Enchantment("PROTECTION_EXPLOSIONS", 4);
    public static final Enchantment PROTECTION_PROJECTILE = new Enchantment("PROTECTION_PROJECTILE", 4);
    public static final Enchantment THORNS = new Enchantment("THORNS", 3);
    public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL", 5);
    public static final Enchantment KNOCKBACK = new Enchantment("KNOCKBACK", 2);
    public static final Enchantment FIRE_ASPECT = new Enchantment("FIRE_ASPECT", 2);
    public static final Enchantment LOOT_BONUS_MOBS = new Enchantment("LOOT_BONUS_MOBS", 3);
    public static final Enchantment DIG_SPEED = new Enchantment("DIG_SPEED", 5);
    public static final Enchantment SILK_TOUCH = new Enchantment("SILK_TOUCH", 1);
    public static final Enchantment DURABILITY = new Enchantment("DURABILITY", 3);
    public static final Enchantment LOOT_BONUS_BLOCKS = new Enchantment("LOOT_BONUS_BLOCKS", 3);
    public static final Enchantment ARROW_DAMAGE = new Enchantment("ARROW_DAMAGE", 5);
    public static final Enchantment ARROW_INFINITE = new Enchantment("ARROW_INFINITE", 1);
    public static final Enchantment MENDING = new Enchantment("MENDING", 1);

    private final String name;
    private final int maxLevel;

    private Enchantment(String name, int maxLevel) {
        this.name = name;
        this.maxLevel = maxLevel;
        BY_NAME.put(name, this);
    }

    public String getName() { return name; }

    public int getMaxLevel() { return maxLevel; }

    public static Enchantment getByName(String name) { return name == null ? null : BY_NAME.get(name); }

    /** The game's old numeric id of each enchantment above; null for any other id. */
    public static Enchantment getById(int id) {
        return switch (id) {
            case 0 -> PROTECTION_ENVIRONMENTAL; case 1 -> PROTECTION_FIRE; case 2 -> PROTECTION_FALL; case 3 -> PROTECTION_EXPLOSIONS;
            case 4 -> PROTECTION_PROJECTILE; case 7 -> THORNS; case 16 -> DAMAGE_ALL; case 19 -> KNOCKBACK; case 20 -> FIRE_ASPECT;
            case 21 -> LOOT_BONUS_MOBS; case 32 -> DIG_SPEED; case 33 -> SILK_TOUCH; case 34 -> DURABILITY; case 35 -> LOOT_BONUS_BLOCKS;
            case 48 -> ARROW_DAMAGE; case 51 -> ARROW_INFINITE; case 70 -> MENDING;
            default -> null;
        };
    }

    /**
     * Gives the bare name here, unlike Bukkit, which returns a string of the form Enchantment[id,
     * name].
     */
    @Override
    public String toString() { return name; }
}
