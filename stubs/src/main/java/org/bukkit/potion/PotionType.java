// Stand-in for Bukkit's PotionType: the base kinds of potion.
package org.bukkit.potion;

public enum PotionType {
    WATER, MUNDANE, THICK, AWKWARD, NIGHT_VISION, INVISIBILITY, JUMP, FIRE_RESISTANCE, SPEED, SLOWNESS, WATER_BREATHING,
    INSTANT_HEAL, INSTANT_DAMAGE, POISON, REGEN, STRENGTH, WEAKNESS, LUCK
}
