// Stand-in for Bukkit's LivingEntity: an entity with health.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Entity, ProjectileSource {
    double getHealth();

    void setHealth(double health);

    double getMaxHealth();

    void damage(double amount);

    Player getKiller();

    boolean addPotionEffect(PotionEffect effect);

    void removePotionEffect(PotionEffectType type);

    boolean hasPotionEffect(PotionEffectType type);

    PotionEffect getPotionEffect(PotionEffectType type);

    Collection<PotionEffect> getActivePotionEffects();

    boolean isCollidable();

    void setCollidable(boolean collidable);

    <T extends Projectile> T launchProjectile(Class<? extends T> projectile);
}
