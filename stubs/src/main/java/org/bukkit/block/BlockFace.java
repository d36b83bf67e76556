// Stand-in for Bukkit's BlockFace: the four sides our plug-ins name.
package org.bukkit.block;

public enum BlockFace {
    NORTH, EAST, SOUTH, WEST
}
