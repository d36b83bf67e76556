// Stand-in for WorldGuard 7's RegionContainer: the region manager of a world, the one the WorldGuard plug-in holds.
package com.sk89q.worldguard.protection.regions;

import org.bukkit.Bukkit;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.managers.RegionManager;

public class RegionContainer {
    public RegionManager get(World world) {
        return ((WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard")).getRegionManager(Bukkit.getWorld(world.getName()));
    }
}
