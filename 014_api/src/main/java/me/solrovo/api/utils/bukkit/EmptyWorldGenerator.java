package me.solrovo.api.utils.bukkit;

import java.util.Random;

import org.bukkit.World;
import org.bukkit.generator.ChunkGenerator;

/**
 * Makes void worlds: every chunk it gives is left empty, air from top to bottom.
 */
public class EmptyWorldGenerator extends ChunkGenerator {

    @Override
    public ChunkData generateChunkData(World world, Random random, int chunkX, int chunkZ, BiomeGrid biome) {
        return this.createChunkData(world);
    }
}
