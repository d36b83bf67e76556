// Stand-in for the server's living entity: a mob with health.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {
    private double health;
    private final double maxHealth;

    public CraftLivingEntity(CraftServer server, EntityType type, Location location, double maxHealth) {
        super(server, type, location);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    @Override
    public double getHealth() { return health; }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", but is " + health);
        this.health = health;
    }

    @Override
    public double getMaxHealth() { return maxHealth; }
}
