// Stand-in for Bukkit's WorldBorder: the edge of a world.
package org.bukkit;

public interface WorldBorder {
    boolean isInside(Location location);
}
