// Stand-in for Bukkit's Particle: the kinds of particle our plug-ins show.
package org.bukkit;

public enum Particle {
    SNOW_SHOVEL, WATER_SPLASH
}
