// Stand-in for Bukkit's Particle: the particles our plug-ins show.
package org.bukkit;

public enum Particle {
    SNOW_SHOVEL, WATER_SPLASH,
    CRIT_MAGIC, SPELL_WITCH, VILLAGER_HAPPY, NOTE, FLAME, HEART,
    SPIT,
}
