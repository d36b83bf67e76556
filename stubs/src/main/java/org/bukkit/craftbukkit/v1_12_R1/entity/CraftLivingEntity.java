// Stand-in for the server's living entity: a mob with health and potion effects. hurt and die are the game's side:
// the damage and death events, then their results.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {
    private double health;
    private final double maxHealth;
    protected Player killer;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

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
        if (health == 0 && !dead) die();
    }

    @Override
    public double getMaxHealth() { return maxHealth; }

    @Override
    public void damage(double amount) { hurt(null, DamageCause.CUSTOM, amount); }

    /** The game hurts this entity: EntityDamageEvent (by an entity when damager is set), then the damage unless cancelled. */
    public void hurt(Entity damager, DamageCause cause, double amount) {
        if (dead) return;
        EntityDamageEvent event = damager == null ? new EntityDamageEvent(this, cause, amount) : new EntityDamageByEntityEvent(damager, this, cause, amount);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        if (damager instanceof Player p) killer = p;
        setHealth(Math.max(0, health - event.getFinalDamage()));
    }

    /** The entity dies: EntityDeathEvent, then it is gone and its drops lie where it was. */
    protected void die() {
        dead = true;
        List<ItemStack> drops = new ArrayList<>();
        server.getPluginManager().callEvent(new EntityDeathEvent(this, drops, 0));
        if (killer instanceof CraftPlayer k) k.incrementStatistic(org.bukkit.Statistic.MOB_KILLS);
        remove();
        for (ItemStack drop : drops) getWorld().dropItem(getLocation(), drop);
        server.print("[" + getWorld().getName() + "] " + this + " died");
    }

    @Override
    public Player getKiller() { return dead ? killer : null; }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }

    @Override
    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }

    /** One tick passes: each potion effect has a tick less, and is gone at none. */
    public void tickEffects() {
        for (PotionEffect e : new ArrayList<>(effects.values())) {
            if (e.getDuration() <= 1) effects.remove(e.getType());
            else effects.put(e.getType(), new PotionEffect(e.getType(), e.getDuration() - 1, e.getAmplifier()));
        }
    }

    private boolean collidable = true;

    @Override
    public boolean isCollidable() { return collidable; }

    @Override
    public void setCollidable(boolean collidable) { this.collidable = collidable; }

    /** The entity throws or shoots a projectile of that kind (llama spit or arrow) where it looks. */
    @Override
    public <T extends org.bukkit.entity.Projectile> T launchProjectile(Class<? extends T> projectile) {
        CraftEntity thrown = projectile == org.bukkit.entity.LlamaSpit.class ? new CraftLlamaSpit(server, getLocation()) : new CraftArrow(server, getLocation());
        thrown.setVelocity(getLocation().getDirection());
        ((org.bukkit.craftbukkit.v1_12_R1.CraftWorld) getWorld()).addEntity(thrown);
        server.print("[" + getWorld().getName() + "] " + getName() + " launches " + thrown);
        return projectile.cast(thrown);
    }
}
