// Stand-in for the server's entity: a place in a world, an id, a kind, a velocity and a fall distance.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityPortalEnterEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

public abstract class CraftEntity implements Entity {
    private static int nextId = 1;
    protected final CraftServer server;
    private final EntityType type;
    private final int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    protected Location location;
    protected boolean dead;
    private Vector velocity = new Vector();
    private float fallDistance;

    protected CraftEntity(CraftServer server, EntityType type, Location location) {
        this.server = server;
        this.type = type;
        this.location = location.clone();
    }

    @Override
    public Location getLocation() { return location.clone(); }

    @Override
    public World getWorld() { return location.getWorld(); }

    /** Puts the entity somewhere without asking anyone, as the game does once a move is allowed. */
    public void setLocation(Location to) {
        if (!(this instanceof CraftPlayer) && to.getWorld() != location.getWorld()) {
            ((CraftWorld) location.getWorld()).removeEntity(this);
            ((CraftWorld) to.getWorld()).addEntity(this);
        }
        location = to.clone();
    }

    @Override
    public boolean teleport(Location to) {
        // Always moves and returns true; the server returns false for a dead entity or one
        // carrying passengers.
        setLocation(to);
        return true;
    }

    /** The entity touches a portal block: EntityPortalEnterEvent; standing in a nether portal, one not a player then goes through (EntityPortalEvent). */
    public void enterPortal() {
        server.getPluginManager().callEvent(new EntityPortalEnterEvent(this, getLocation()));
        if (this instanceof CraftPlayer || getLocation().getBlock().getType() != org.bukkit.Material.PORTAL) return;
        org.bukkit.event.entity.EntityPortalEvent event = new org.bukkit.event.entity.EntityPortalEvent(this);
        server.getPluginManager().callEvent(event);
        World nether = server.getWorld(server.getWorlds().get(0).getName() + "_nether");
        if (event.isCancelled() || nether == null) {
            server.print("[" + getWorld().getName() + "] " + this + " stays by the portal" + (event.isCancelled() ? " (cancelled)" : ""));
            return;
        }
        setLocation(new Location(nether, location.getX() / 8, location.getY(), location.getZ() / 8));
        server.print("[" + getWorld().getName() + "] " + this + " goes through the portal to " + nether.getName());
    }

    @Override
    public EntityType getType() { return type; }

    @Override
    public UUID getUniqueId() { return uuid; }

    @Override
    public int getEntityId() { return id; }

    @Override
    public String getName() { return customName != null ? customName : type.name(); }

    // The custom name, how the game treats the entity, and the plug-ins' metadata (key, then plug-in, then value).
    private String customName;
    private boolean invulnerable;
    private final java.util.Map<String, java.util.Map<org.bukkit.plugin.Plugin, org.bukkit.metadata.MetadataValue>> metadata = new java.util.HashMap<>();

    @Override
    public String getCustomName() { return customName; }

    @Override
    public void setCustomName(String name) { this.customName = name; }

    /**
     * The flag is dropped here, while the server stores it for isCustomNameVisible.
     */
    @Override
    public void setCustomNameVisible(boolean flag) {}

    @Override
    public void setInvulnerable(boolean flag) { this.invulnerable = flag; }

    @Override
    public boolean isInvulnerable() { return invulnerable; }

    @Override
    public void setGlowing(boolean flag) { this.glowing = flag; }

    @Override
    public void setMetadata(String key, org.bukkit.metadata.MetadataValue value) {
        metadata.computeIfAbsent(key, k -> new java.util.LinkedHashMap<>()).put(value.getOwningPlugin(), value);
    }

    @Override
    public List<org.bukkit.metadata.MetadataValue> getMetadata(String key) { return new ArrayList<>(metadata.getOrDefault(key, java.util.Map.of()).values()); }

    @Override
    public boolean hasMetadata(String key) { return metadata.containsKey(key) && !metadata.get(key).isEmpty(); }

    @Override
    public void removeMetadata(String key, org.bukkit.plugin.Plugin owningPlugin) {
        if (metadata.containsKey(key)) metadata.get(key).remove(owningPlugin);
    }

    @Override
    public void remove() {
        dead = true;
        ((CraftWorld) location.getWorld()).removeEntity(this);
    }

    @Override
    public boolean isDead() { return dead; }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> out = new ArrayList<>(location.getWorld().getNearbyEntities(location, x, y, z));
        out.remove(this);
        return out;
    }

    @Override
    public CraftServer getServer() { return server; }

    /** A mob or an item hears nothing of what it is sent. */
    @Override
    public void sendMessage(String message) {}

    @Override
    public void sendMessage(String[] messages) {}

    @Override
    public boolean isOp() { return false; }

    @Override
    public void setOp(boolean value) {}

    @Override
    public boolean isPermissionSet(String name) { return false; }

    @Override
    public boolean hasPermission(String name) { return false; }

    /**
     * The vector is kept and returned by reference, so changing the returned one changes the
     * entity's velocity, unlike the server, which copies it both ways.
     */
    @Override
    public void setVelocity(Vector velocity) { this.velocity = velocity; }

    @Override
    public Vector getVelocity() { return velocity; }

    @Override
    public float getFallDistance() { return fallDistance; }

    @Override
    public void setFallDistance(float distance) { this.fallDistance = distance; }

    private Entity passenger;

    @Override
    public Entity getPassenger() { return passenger; }

    @Override
    public boolean setPassenger(Entity passenger) {
        this.passenger = passenger;
        return true;
    }

    @Override
    public boolean eject() {
        boolean had = passenger != null;
        passenger = null;
        return had;
    }

    /** Standing on a whole block's top with something other than air under it. */
    @Override
    public boolean isOnGround() {
        // Worked out from the position here, while the server reads a flag its physics sets each
        // tick, so a mob standing on a slab at y 64.5 counts as airborne here.
        return location.getY() == Math.floor(location.getY())
                && ((CraftWorld) getWorld()).typeAt(location.getBlockX(), location.getBlockY() - 1, location.getBlockZ()) != org.bukkit.Material.AIR;
    }

    /** How the console names the entity: its kind and id. */
    @Override
    public String toString() { return getName() + " #" + id; }

    private int fireTicks;
    private boolean gravity = true;

    @Override
    public void setFireTicks(int ticks) { this.fireTicks = ticks; }

    @Override
    public int getFireTicks() { return fireTicks; }

    @Override
    public boolean hasGravity() { return gravity; }

    @Override
    public void setGravity(boolean gravity) { this.gravity = gravity; }

    private boolean glowing;

    @Override
    public boolean isGlowing() { return glowing; }

    /** One server tick of the entity's own doings; most entities here stay as they are. */
    public void tick() {}
}
