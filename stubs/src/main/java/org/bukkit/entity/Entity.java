// Stand-in for Bukkit's Entity: something in a world with a place and an id.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

public interface Entity extends CommandSender, org.bukkit.metadata.Metadatable {
    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    EntityType getType();

    UUID getUniqueId();

    int getEntityId();

    String getName();

    void remove();

    boolean isDead();

    List<Entity> getNearbyEntities(double x, double y, double z);

    void setVelocity(Vector velocity);

    Vector getVelocity();

    float getFallDistance();

    void setFallDistance(float distance);

    void setFireTicks(int ticks);

    int getFireTicks();

    boolean hasGravity();

    void setGravity(boolean gravity);

    Entity getPassenger();

    boolean setPassenger(Entity passenger);

    boolean eject();

    boolean isOnGround();

    // The name shown above it, and how the game treats it.
    String getCustomName();

    void setCustomName(String name);

    void setCustomNameVisible(boolean flag);

    void setInvulnerable(boolean flag);

    boolean isInvulnerable();

    void setGlowing(boolean flag);

    boolean isGlowing();
}
