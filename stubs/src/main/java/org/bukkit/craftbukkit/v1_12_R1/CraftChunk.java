// Stand-in for the server's chunk: a 16 by 16 column of a CraftWorld; always loaded.
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

/**
 * Maps chunk-relative blocks and entities onto its CraftWorld, but load reports true without
 * loading and setForceLoaded does nothing, where the server loads or keeps the chunk.
 */
public class CraftChunk implements Chunk {
    private final CraftWorld world;
    private final int x, z;

    public CraftChunk(CraftWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    @Override
    public int getX() { return x; }

    @Override
    public int getZ() { return z; }

    @Override
    public World getWorld() { return world; }

    @Override
    public Block getBlock(int bx, int y, int bz) { return world.getBlockAt(x * 16 + bx, y, z * 16 + bz); }

    @Override
    public Entity[] getEntities() {
        return world.getEntities().stream().filter(e -> e.getLocation().getBlockX() >> 4 == x && e.getLocation().getBlockZ() >> 4 == z).toArray(Entity[]::new);
    }

    @Override
    public boolean load() { return true; }

    @Override
    public boolean load(boolean generate) { return true; }

    @Override
    public void setForceLoaded(boolean forced) {}

    @Override
    public boolean equals(Object o) { return o instanceof CraftChunk c && c.world == world && c.x == x && c.z == z; }

    @Override
    public int hashCode() { return java.util.Objects.hash(world.getName(), x, z); }
}
