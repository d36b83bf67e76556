// Stand-in for Bukkit's ChunkGenerator: a plug-in's maker of a world's chunks. A world created with one asks it for
// each chunk's blocks (CraftWorld); what it leaves unset is air.
package org.bukkit.generator;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.World;

public abstract class ChunkGenerator {
    /** The biomes of a chunk, which the stand-in does not keep. */
    public interface BiomeGrid {}

    /** The blocks of one chunk, by their place in it (x and z 0 to 15). */
    public interface ChunkData {
        Material getType(int x, int y, int z);

        void setBlock(int x, int y, int z, Material material);
    }

    public ChunkData generateChunkData(World world, Random random, int chunkX, int chunkZ, BiomeGrid biome) {
        throw new UnsupportedOperationException("Not implemented");
    }

    protected final ChunkData createChunkData(World world) {
        Map<Integer, Material> blocks = new HashMap<>();
        return new ChunkData() {
            @Override
            public Material getType(int x, int y, int z) { return blocks.getOrDefault((y << 8) | (z << 4) | x, Material.AIR); }

            @Override
            public void setBlock(int x, int y, int z, Material material) { blocks.put((y << 8) | (z << 4) | x, material); }
        };
    }
}
