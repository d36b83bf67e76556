// Stand-in for WorldGuard 6.2's RegionContainer: the region manager of each world.
package com.sk89q.worldguard.bukkit;

import org.bukkit.World;

import com.sk89q.worldguard.protection.managers.RegionManager;

public class RegionContainer {
    private final WorldGuardPlugin plugin;

    RegionContainer(WorldGuardPlugin plugin) { this.plugin = plugin; }

    public RegionManager get(World world) { return plugin.getRegionManager(world); }
}
