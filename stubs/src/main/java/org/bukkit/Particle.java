// Stand-in for Bukkit's Particle: the particles our plug-ins show.
package org.bukkit;

public enum Particle {
    SPIT
}
