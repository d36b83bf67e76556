// Stand-in for WorldEdit's Clipboard: blocks copied from or read for a world, each at its place from the
// clipboard's origin, air included.
package com.sk89q.worldedit.extent.clipboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;

import com.sk89q.worldedit.math.BlockVector3;

public class Clipboard {
    private final Map<BlockVector3, Material> blocks = new LinkedHashMap<>();

    /** The block at this place from the origin. */
    public void setBlock(BlockVector3 fromOrigin, Material type) { blocks.put(fromOrigin, type); }

    public Map<BlockVector3, Material> getBlocks() { return blocks; }
}
