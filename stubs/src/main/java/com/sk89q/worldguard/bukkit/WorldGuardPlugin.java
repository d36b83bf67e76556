// Stand-in for WorldGuard 6's plug-in ("WorldGuard"): a region manager per world. The console defines regions with
// "region define NAME WORLD X1 Y1 Z1 X2 Y2 Z2".
package com.sk89q.worldguard.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;

import com.sk89q.worldguard.protection.managers.RegionManager;

public class WorldGuardPlugin extends StandInPlugin {
    private final Map<String, RegionManager> managers = new HashMap<>();

    public WorldGuardPlugin() { super("WorldGuard"); }

    public RegionManager getRegionManager(World world) { return managers.computeIfAbsent(world.getName(), k -> new RegionManager()); }

    /** The WorldGuard of the running server. */
    public static WorldGuardPlugin inst() { return (WorldGuardPlugin) org.bukkit.Bukkit.getPluginManager().getPlugin("WorldGuard"); }

    public RegionContainer getRegionContainer() { return new RegionContainer(this); }

    public com.sk89q.worldguard.LocalPlayer wrapPlayer(org.bukkit.entity.Player player) { return new com.sk89q.worldguard.LocalPlayer(player); }
}
