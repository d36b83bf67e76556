// Stand-in for WorldEdit's World: a Bukkit world as WorldEdit and WorldGuard 7 take it.
package com.sk89q.worldedit.world;

public class World {
    private final org.bukkit.World world;

    public World(org.bukkit.World world) { this.world = world; }

    public String getName() { return world.getName(); }

    public org.bukkit.World getBukkitWorld() { return world; }
}
