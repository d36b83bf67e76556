// Stand-in for the server's entity: a place in a world, an id, a kind, a velocity and a fall distance.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityPortalEnterEvent;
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
        setLocation(to);
        return true;
    }

    /** The entity touches a portal block: EntityPortalEnterEvent. */
    public void enterPortal() { server.getPluginManager().callEvent(new EntityPortalEnterEvent(this, getLocation())); }

    @Override
    public EntityType getType() { return type; }

    @Override
    public UUID getUniqueId() { return uuid; }

    @Override
    public int getEntityId() { return id; }

    @Override
    public String getName() { return type.name(); }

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

    @Override
    public void setVelocity(Vector velocity) { this.velocity = velocity; }

    @Override
    public Vector getVelocity() { return velocity; }

    @Override
    public float getFallDistance() { return fallDistance; }

    @Override
    public void setFallDistance(float distance) { this.fallDistance = distance; }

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

    /** Standing right on top of a solid block. */
    @Override
    public boolean isOnGround() { return location.getY() == location.getBlockY() && location.clone().subtract(0, 1, 0).getBlock().getType().isSolid(); }

    private boolean glowing;

    @Override
    public void setGlowing(boolean flag) { this.glowing = flag; }

    @Override
    public boolean isGlowing() { return glowing; }

    /** One server tick of the entity's own doings; most entities here stay as they are. */
    public void tick() {}
}
