/*
 * Shows a player's selected particle effects: a trail behind each arrow they shoot, a burst where
 * their victim stood on a kill, and one on whatever they hit while falling. Each handler looks up
 * the player's selection for its EffectType through the plugin's manager and returns when there is
 * none, so players without selections cost only that lookup.
 */
package ru.calrovel.effects.listeners;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.scheduler.BukkitRunnable;

import ru.calrovel.api.effect.ParticleEffect;
import ru.calrovel.api.event.player.PlayerKillEvent;
import ru.calrovel.effects.Effects;
import ru.calrovel.effects.data.EffectType;
import ru.calrovel.structure.listeners.GListener;

/**
 * Shows the selected effects: a trail behind a shot arrow while it flies, a puff where a killed player fell, and one on
 * the one hit by a critical hit (a blow struck while falling).
 */
public class EffectsListener extends GListener<Effects> {

    /**
     * A trail point appears every 4 ticks.
     */
    private static final int TRAIL_PERIOD = 4;
    /**
     * The trail stops once the counter passes 20 ticks.
     */
    private static final int TRAIL_TICKS = 20;

    private final Effects javaPlugin;

    public EffectsListener(Effects javaPlugin) {
        super(javaPlugin);
        this.javaPlugin = javaPlugin;
    }

    /**
     * Monitor priority with ignoreCancelled acts only on shots that went ahead after every other
     * plugin had its say.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onShoot(EntityShootBowEvent e) {
        if (!(e.getEntity() instanceof Player)) return;
        ParticleEffect effect = javaPlugin.getManager().getSelectedParticle((Player) e.getEntity(), EffectType.ARROWS);
        if (effect == null) return;
        Entity arrow = e.getProjectile();
        // The first run comes at once and raises the counter to 4, so points show at 4, 8, 12, 16
        // and 20, and the run at 24 cancels: five points in all.
        new BukkitRunnable() {
            private int ticks;

            @Override
            public void run() {
                ticks += TRAIL_PERIOD;
                // An arrow that lands and is removed ends its trail early.
                if (arrow.isDead() || ticks > TRAIL_TICKS) {
                    cancel();
                    return;
                }
                effect.display(arrow.getLocation());
            }
        }.runTaskTimer(javaPlugin, 0L, TRAIL_PERIOD);
    }

    @EventHandler
    public void onKill(PlayerKillEvent e) {
        // The killer's effect is shown where the killed player stood.
        ParticleEffect effect = javaPlugin.getManager().getSelectedParticle(e.getKiller(), EffectType.KILLS);
        if (effect != null) effect.display(e.getPlayer().getLocation());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onCriticalHit(EntityDamageByEntityEvent e) {
        // Any hit by a player with a fall distance above zero counts as critical; arrows and other
        // indirect damagers never do.
        if (!(e.getDamager() instanceof Player) || e.getDamager().getFallDistance() <= 0) return;
        ParticleEffect effect = javaPlugin.getManager().getSelectedParticle((Player) e.getDamager(), EffectType.CRITS);
        if (effect != null) effect.display(e.getEntity().getLocation());
    }
}
