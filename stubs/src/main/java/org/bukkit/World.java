// Stand-in for Bukkit's World: a named world whose blocks and entities the stand-in keeps in memory.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface World {
    enum Environment { NORMAL, NETHER, THE_END }

    String getName();

    UUID getUID();

    Environment getEnvironment();

    Location getSpawnLocation();

    boolean setSpawnLocation(int x, int y, int z);

    Block getBlockAt(int x, int y, int z);

    Biome getBiome(int x, int z);

    Block getBlockAt(Location location);

    int getHighestBlockYAt(int x, int z);

    Block getHighestBlockAt(int x, int z);

    Block getHighestBlockAt(Location location);

    Chunk getChunkAt(Location location);

    Chunk getChunkAt(int x, int z);

    void playSound(Location location, Sound sound, float volume, float pitch);

    boolean setGameRuleValue(String rule, String value);

    String getGameRuleValue(String rule);

    Item dropItem(Location location, ItemStack item);

    Item dropItemNaturally(Location location, ItemStack item);

    List<Player> getPlayers();

    List<Entity> getEntities();

    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);

    void spawnParticle(Particle particle, Location location, int count);

    Entity spawnEntity(Location location, EntityType type);

    WorldBorder getWorldBorder();

    /** An entity of that kind appears there (armour stands). */
    <T extends Entity> T spawn(Location location, Class<T> clazz);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);

    <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data);

    void save();

    void strikeLightningEffect(Location location);
}
