// Stand-in for Bukkit's Chunk: a 16 by 16 column of a world.
package org.bukkit;

import org.bukkit.block.Block;

public interface Chunk {
    int getX();

    int getZ();

    World getWorld();

    Block getBlock(int x, int y, int z);

    org.bukkit.entity.Entity[] getEntities();

    boolean load();

    boolean load(boolean generate);

    void setForceLoaded(boolean forced);
}
