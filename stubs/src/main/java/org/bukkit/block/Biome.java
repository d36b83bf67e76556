// Stand-in for Bukkit's Biome: the biomes of the stand-in's worlds (1.12 names).
package org.bukkit.block;

public enum Biome {
    PLAINS, HELL, SKY
}
