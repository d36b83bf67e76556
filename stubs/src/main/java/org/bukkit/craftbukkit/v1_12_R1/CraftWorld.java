// Stand-in for the server's world: a flat world (bedrock at 0, dirt up to 62, grass at 63) whose changed blocks,
// and the inventories of container blocks, are held in a map; and the entities in it.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftArmorStand;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftItem;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftTNTPrimed;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.inventory.ItemStack;

public class CraftWorld implements World {
    public static final int GROUND = 63;

    /** What stands at one changed place: the material, its data value, and a container's inventory. */
    public static final class BlockData {
        public Material type;
        public byte data;
        public org.bukkit.inventory.Inventory inventory;

        BlockData(Material type) { this.type = type; }
    }

    private final CraftServer server;
    private final String name;
    private final UUID uid = UUID.randomUUID();
    private final Environment environment;
    private final Map<Long, BlockData> blocks = new HashMap<>();
    private final List<CraftEntity> entities = new ArrayList<>();
    private Location spawn;
    private final Map<String, String> gameRules = new HashMap<>();

    public CraftWorld(CraftServer server, String name, Environment environment) {
        this.server = server;
        this.name = name;
        this.environment = environment;
        this.spawn = new Location(this, 0.5, GROUND + 1, 0.5);
    }

    public CraftServer getServer() { return server; }

    private static long key(int x, int y, int z) { return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF); }

    /** The changed block at this place, made from the flat ground when create is true and it is not changed yet. */
    public BlockData data(int x, int y, int z, boolean create) {
        BlockData d = blocks.get(key(x, y, z));
        if (d == null && create) blocks.put(key(x, y, z), d = new BlockData(ground(x, y, z)));
        return d;
    }

    private static Material groundAt(int y) {
        return y < 0 || y > GROUND ? Material.AIR : y == 0 ? Material.BEDROCK : y == GROUND ? Material.GRASS : Material.DIRT;
    }

    public Material typeAt(int x, int y, int z) {
        BlockData d = data(x, y, z, false);
        return d == null ? ground(x, y, z) : d.type;
    }

    /** The plug-in's generator this world was created with, if any: it then makes the ground instead of the flat world. */
    public org.bukkit.generator.ChunkGenerator generator;

    private Material ground(int x, int y, int z) {
        if (generator == null) return groundAt(y);
        return y < 0 || y > 255 ? Material.AIR : generator.generateChunkData(this, new java.util.Random(x >> 4 ^ z >> 4), x >> 4, z >> 4, null).getType(x & 15, y, z & 15);
    }

    /** Lightning that only shows (it burns and hurts nothing). */
    @Override
    public void strikeLightningEffect(Location l) { server.print("[" + name + "] (lightning) at " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ()); }

    @Override
    public void spawnParticle(org.bukkit.Particle particle, Location l, int count) {
        server.print(String.format(java.util.Locale.ROOT, "[%s] (particle) %s x%d at %.1f %.1f %.1f", name, particle, count, l.getX(), l.getY(), l.getZ()));
    }

    @Override
    public void save() { server.print("[" + name + "] saved"); }

    public void addEntity(CraftEntity entity) { entities.add(entity); }

    /** A plug-in puts an entity of that kind here (an armor stand). */
    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        if (clazz != org.bukkit.entity.ArmorStand.class) throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
        CraftEntity entity = new org.bukkit.craftbukkit.v1_12_R1.entity.CraftArmorStand(server, location);
        addEntity(entity);
        return clazz.cast(entity);
    }

    public void removeEntity(CraftEntity entity) { entities.remove(entity); }

    @Override
    public String getName() { return name; }

    @Override
    public UUID getUID() { return uid; }

    @Override
    public Environment getEnvironment() { return environment; }

    @Override
    public Location getSpawnLocation() { return spawn.clone(); }

    @Override
    public boolean setSpawnLocation(int x, int y, int z) {
        spawn = new Location(this, x, y, z);
        return true;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) { return new CraftBlock(this, x, y, z); }

    /** Every column of a world has the one biome of its kind: plains, the nether's hell, the end's sky. */
    @Override
    public Biome getBiome(int x, int z) { return environment == Environment.NETHER ? Biome.HELL : environment == Environment.THE_END ? Biome.SKY : Biome.PLAINS; }

    @Override
    public Block getBlockAt(Location location) { return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ()); }

    @Override
    public int getHighestBlockYAt(int x, int z) {
        for (int y = 255; y >= 0; y--) if (typeAt(x, y, z) != Material.AIR) return y + 1;
        return 0;
    }

    @Override
    public Block getHighestBlockAt(int x, int z) { return getBlockAt(x, getHighestBlockYAt(x, z), z); }

    @Override
    public Block getHighestBlockAt(Location location) { return getHighestBlockAt(location.getBlockX(), location.getBlockZ()); }

    @Override
    public Chunk getChunkAt(Location location) { return getChunkAt(location.getBlockX() >> 4, location.getBlockZ() >> 4); }

    @Override
    public Chunk getChunkAt(int cx, int cz) { return new CraftChunk(this, cx, cz); }

    @Override
    public void playSound(Location l, Sound sound, float volume, float pitch) {
        server.print("[" + name + "] (sound) " + sound + " at " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ());
    }

    @Override
    public boolean setGameRuleValue(String rule, String value) {
        gameRules.put(rule, value);
        return true;
    }

    @Override
    public String getGameRuleValue(String rule) { return gameRules.get(rule); }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        CraftItem entity = new CraftItem(server, location, item);
        addEntity(entity);
        return entity;
    }

    /** As the game drops a block's or a death's items: it prints "[world] DROPPED_ITEM #ID ITEM drops at X Y Z". */
    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        Item entity = dropItem(location, item);
        server.print("[" + getName() + "] " + entity + " drops at " + location.getX() + " " + location.getY() + " " + location.getZ());
        return entity;
    }

    @Override
    public List<Player> getPlayers() {
        List<Player> out = new ArrayList<>();
        for (Player p : server.getOnlinePlayers()) if (p.getWorld() == this) out.add(p);
        return out;
    }

    @Override
    public List<Entity> getEntities() {
        List<Entity> out = new ArrayList<>(entities);
        out.addAll(getPlayers());
        return out;
    }

    @Override
    public Collection<Entity> getNearbyEntities(Location l, double x, double y, double z) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : getEntities()) {
            Location o = e.getLocation();
            if (Math.abs(o.getX() - l.getX()) <= x && Math.abs(o.getY() - l.getY()) <= y && Math.abs(o.getZ() - l.getZ()) <= z) out.add(e);
        }
        return out;
    }

    /** Particles are seen, so they print: "[world] (particle) FLAME x10 at X Y Z". */
    @Override
    public void spawnParticle(org.bukkit.Particle particle, Location l, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        spawnParticle(particle, l, count, offsetX, offsetY, offsetZ, extra, null);
    }

    @Override
    public <T> void spawnParticle(org.bukkit.Particle particle, Location l, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
        server.print("[" + name + "] (particle) " + particle + " x" + count + " at " + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ());
    }

    @Override
    public String toString() { return "CraftWorld{name=" + name + "}"; }

    /** Lit TNT appears there; any other kind comes as a mob does, with the reason CUSTOM. */
    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        if (type != EntityType.PRIMED_TNT) return server.spawn(type, location, CreatureSpawnEvent.SpawnReason.CUSTOM);
        CraftTNTPrimed tnt = new CraftTNTPrimed(server, location);
        addEntity(tnt);
        return tnt;
    }

    /** The border at its widest, as a world has it by default. */
    @Override
    public WorldBorder getWorldBorder() { return l -> Math.abs(l.getX()) <= 29999984 && Math.abs(l.getZ()) <= 29999984; }
}
