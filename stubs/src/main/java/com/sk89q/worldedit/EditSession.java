// Stand-in for WorldEdit 7's EditSession: block changes on one world, made at once.
package com.sk89q.worldedit;

import org.bukkit.Material;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;

public class EditSession implements AutoCloseable {
    private final World world;

    public EditSession(World world) { this.world = world; }

    public World getWorld() { return world; }

    public void setBlock(BlockVector3 at, Material type) { world.getBukkitWorld().getBlockAt(at.getX(), at.getY(), at.getZ()).setType(type); }

    @Override
    public void close() {}
}
