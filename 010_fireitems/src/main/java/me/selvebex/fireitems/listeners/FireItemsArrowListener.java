/*
 * Drives coloured-arrow actions. When a player shoots a tipped arrow, its colour is read through
 * reflection and a ProjectilePoints record is stored under the entity id. The action registered
 * for that colour gets shot, then hit, hitBlock or hitEntity on impact, and the record is dropped.
 * A task running every tick drags the shooter along with teleport-to arrows. Other handlers freeze
 * players who have a sphere, stop flow from stored locations, and tame explosions from TNT without
 * gravity.
 */
package me.selvebex.fireitems.listeners;

import com.destroystokyo.paper.event.entity.ProjectileCollideEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import me.selvebex.fireitems.FireItemsPlugin;
import me.selvebex.fireitems.arrows.ProjectilePoints;
import me.selvebex.fireitems.arrows.actions.ArrowActionTeleportTo;
import me.selvebex.fireitems.arrows.actions.common.BaseArrowAction;
import me.selvebex.fireitems.helpers.Reflection;
import me.selvebex.fireitems.listeners.common.BaseListener;
import me.selvebex.fireitems.packet.Sphere;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupArrowEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.util.Vector;

public class FireItemsArrowListener extends BaseListener {

    /**
     * These reflective handles are resolved once per listener: getHandle unwraps a Bukkit arrow to
     * its server entity, and getArrowColor is invoked on a tipped-arrow handle to read its colour
     * as an int.
     */
    private Reflection.MethodInvoker getArrowHandle = Reflection.getMethod("{obc}.entity.CraftArrow", "getHandle");
    private Class<?> tippedArrowClass = Reflection.getClass("{nms}.EntityTippedArrow");
    private Reflection.MethodInvoker getArrowColor = Reflection.getTypedMethod(
            tippedArrowClass,
            null,
            int.class);

    /**
     * Tracked arrows by entity id; an entry is added on shoot and removed on hit or when the tick
     * task ends a teleport ride.
     */
    private Map<Integer, ProjectilePoints> projectilePointsMap = new HashMap<>();
    /**
     * Shared with plugin data; while a player is a key here, their moves are cancelled.
     */
    private Map<Player, Sphere> spheres;

    public FireItemsArrowListener(FireItemsPlugin plugin) {
        super(plugin);
        this.spheres = plugin.getData().getSpheres();

        Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, () -> {
            // Locks the shared pull set. A pulled player whose vertical speed has fallen below
            // 0.01 is treated as settled, so flight is turned off and the player leaves the set.
            synchronized (plugin.getData().getPullLocations()) {
                Iterator<Player> it = plugin.getData().getPullLocations().iterator();
                while (it.hasNext()) {
                    Player pulled = it.next();
                    if (Math.abs(pulled.getVelocity().getY()) < 0.01) {
                        pulled.setAllowFlight(false);
                        pulled.setFlying(false);
                        it.remove();
                    }
                }
            }
            Collection<ProjectilePoints> projectilePointsList = this.projectilePointsMap.values();
            List<Integer> removed = new ArrayList<>();
            for (ProjectilePoints projectilePoints : projectilePointsList) {
                if (projectilePoints.getColor() == plugin.getData().getTeleportToColor()) {
                    Arrow entity = projectilePoints.getProjectile();
                    Location below = entity.getLocation().clone().subtract(0, 1, 0);
                    if (entity.getWorld() != ((Entity) entity.getShooter()).getWorld()) {
                        plugin.getData().getArrowTeleports().remove((Player) entity.getShooter());
                        removed.add(entity.getEntityId());
                        entity.setVelocity(new Vector());
                        entity.remove();
                        continue;
                    }
                    double distance = Math.abs(((Entity) entity.getShooter()).getLocation().distance(entity.getLocation()));
                    // Beyond 10 blocks, the shooter is teleported to the arrow's x, y and z. Only
                    // those three fields of the shooter's own location are overwritten, so the
                    // shooter keeps their yaw and pitch.
                    if (distance > 10) {

                        double x = entity.getLocation().getX();
                        double y = entity.getLocation().getY();
                        double z = entity.getLocation().getZ();

                        Location shooterLocation = ((Entity) entity.getShooter()).getLocation();
                        shooterLocation.setX(x);
                        shooterLocation.setY(y);
                        shooterLocation.setZ(z);
                        ((Entity) entity.getShooter()).teleport(shooterLocation);
                    }

                    // The ride ends when the block under the arrow is solid, more than 30,000 ms
                    // have passed since the points were created, y is below 1, or the arrow is
                    // outside the world border; for example, an arrow fired 31 s ago is removed
                    // even in mid-air.
                    if (below.getBlock().getType().isSolid()
                            || System.currentTimeMillis() - projectilePoints.getTime() > 30_000
                            || entity.getLocation().getY() < 1
                            || !entity.getWorld().getWorldBorder().isInside(entity.getLocation())) {

                        if (entity.getShooter() instanceof Player) {
                            plugin.getData().getArrowTeleports().remove((Player) entity.getShooter());
                        }
                        // Ids are collected and removed after the loop, because removing from the
                        // map while iterating its values view would throw
                        // ConcurrentModificationException.
                        removed.add(entity.getEntityId());
                        entity.setVelocity(new Vector());

                        entity.remove();
                        // If the arrow's block is liquid when the ride ends, the shooter's entry
                        // is also removed from the velocity manager.
                        Block entityBlockTarget = ((Entity) entity).getLocation().getBlock();
                        if (entityBlockTarget.isLiquid()) {
                            if (entity.getShooter() instanceof Player) {
                                plugin.getData().getVelocityManager().removeVelocity((Player) entity.getShooter());
                            }
                        }
                    } else {
                        ((Entity) entity.getShooter()).setVelocity(entity.getVelocity());
                        // Together with the line above, each tick gives the shooter the arrow's
                        // current velocity, so the shooter moves alongside it.
                        entity.setVelocity(entity.getVelocity());
                    }
                }
            }
            removed.forEach(projectilePointsMap::remove);
        }, 1, 1);
    }

    @EventHandler
    public void onPickupItem(PlayerPickupArrowEvent e) {
        ItemStack item = e.getItem().getItemStack();
        if (item.getType() == Material.TIPPED_ARROW) {
            ItemMeta meta = item.getItemMeta();
            if (meta != null && meta instanceof PotionMeta) {
                PotionMeta potionMeta = (PotionMeta) meta;
                if (potionMeta.hasColor()) {
                    // A tipped arrow whose custom colour, as RGB, has a registered action is
                    // removed rather than kept, and a pickup sound at pitch 0 plays for the
                    // player.
                    if (getPlugin().getArrowActions().get(potionMeta.getColor().asRGB()) != null) {
                        e.getArrow().setPickupStatus(Arrow.PickupStatus.DISALLOWED);
                        e.getArrow().remove();

                        e.getPlayer().playSound(
                                e.getPlayer().getLocation(),
                                Sound.ENTITY_ITEM_PICKUP,
                                1.f,
                                0.f
                        );
                    }
                }
            }

        }
    }


    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        this.spheres.remove(e.getPlayer());
    }

    @EventHandler(ignoreCancelled = true)
    public void onMove(PlayerMoveEvent e) {
        // Only changes of position are blocked; comparing vectors ignores yaw and pitch, so a
        // frozen player can still look around.
        if (!e.getFrom().toVector().equals(e.getTo().toVector())) {
            if (this.spheres.containsKey(e.getPlayer())) {
                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onShoot(EntityShootBowEvent e) {
        if (e.getEntity() instanceof Player) {
            int shotColor = safeArrowColor(e.getProjectile());
            BaseArrowAction shotArrowAction = getPlugin().getArrowActions().get(shotColor);
            if (shotArrowAction != null) {
                // Action arrows are refused in any world whose name contains the ignore-world
                // setting, which defaults to spawn; for example, a world named spawn_lobby
                // matches.
                if (e.getEntity().getWorld().getName().contains(getPlugin().getConfig().getString("ignore-world", "spawn"))) {
                    e.setCancelled(true);
                    return;
                }
            }
            // A player not in the arrow-teleports set gets the arrow tracked and the shot hook
            // run. A player in the set has a teleport-to arrow cancelled, while other arrows fly
            // but are not tracked.
            if (!getPlugin().getData().getArrowTeleports().contains((Player) e.getEntity())) {
                safeArrowApply(e.getProjectile(), (action, points) -> action.shot(points));
            } else {
                int color = safeArrowColor(e.getProjectile());
                BaseArrowAction arrowAction = getPlugin().getArrowActions().get(color);
                if (arrowAction instanceof ArrowActionTeleportTo) {
                    System.out.println("Cancelled");
                    e.setCancelled(true);
                }
            }
        }
    }

    /**
     * Treats yaw and pitch as radians: x = sin(yaw)cos(pitch), y = sin(pitch), z =
     * cos(yaw)cos(pitch); for example, yaw 0 and pitch 0 give (0, 0, 1).
     */
    public Vector lookVector (double rotYaw, double rotPitch) {
        return new Vector(
                Math.sin(rotYaw) * Math.cos(rotPitch), Math.sin(rotPitch), Math.cos(rotYaw) * Math.cos(rotPitch)
        );
    }

    @EventHandler
    public void onCollide(ProjectileCollideEvent e) {
        ProjectilePoints projectilePoints = this.projectilePointsMap.get(e.getEntity().getEntityId());
        if (projectilePoints == null) {
            return;
        }

        // For a tracked teleport-to arrow the collision is cancelled, so the arrow keeps flying
        // and keeps carrying its shooter.
        if (projectilePoints.getColor() == getPlugin().getData().getTeleportToColor()) {
            e.setCancelled(true);

            e.getEntity().setVelocity(e.getEntity().getVelocity());
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onExplosionEvent(ExplosionPrimeEvent e)
    {
        // Gravity-less TNT gets a blast radius of 4 and is un-cancelled; HIGHEST priority makes
        // this run after lower-priority handlers.
        if (e.getEntity() instanceof TNTPrimed && !e.getEntity().hasGravity()) {
            e.setRadius(4F);
            e.setCancelled(false);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onExplodeEvent(EntityExplodeEvent event) {
        // Explosions from entities without gravity break no blocks, because the list is emptied,
        // and entities within 5 blocks on each axis have their velocity zeroed.
        if (!event.getEntity().hasGravity()) {
            event.blockList().clear();
            event.getEntity().getNearbyEntities(5, 5, 5).forEach(e -> e.setVelocity(new Vector()));
            event.setCancelled(false);
        }
    }

    @EventHandler
    public void onProjectileHit(ProjectileHitEvent e) {
        // Tracking ends here for any player's arrow that hits something. hit runs first, then
        // hitBlock or hitEntity, each after its block location or target is stored on the points.
        if (e.getEntity() instanceof Arrow && e.getEntity().getShooter() instanceof Player) {
            int id = e.getEntity().getEntityId();
            ProjectilePoints projectilePoints = this.projectilePointsMap.get(id);
            if (projectilePoints != null) {
                int color = safeArrowColor(e.getEntity());
                BaseArrowAction arrowAction = getPlugin().getArrowActions().get(color);
                if (arrowAction != null) {
                    arrowAction.hit(projectilePoints);
                    if (e.getHitBlock() != null) {
                        projectilePoints.setBlockLocation(e.getHitBlock().getLocation());
                        arrowAction.hitBlock(projectilePoints);
                    }
                    if (e.getHitEntity() != null && e.getHitEntity() instanceof LivingEntity) {
                        // Armor stands are living entities in Bukkit, but hitEntity never receives
                        // one.
                        if (!(e.getHitEntity() instanceof ArmorStand)) {
                            projectilePoints.setHitEntity((LivingEntity) e.getHitEntity());
                            arrowAction.hitEntity(projectilePoints);
                        }
                    }
                }
            }
            this.projectilePointsMap.remove(id);
            // Any landed arrow from this shooter takes them out of the arrow-teleports set, so
            // they can fire a teleport-to arrow again.
            getPlugin().getData().getArrowTeleports().remove((Player) e.getEntity().getShooter());
        }
    }

    @EventHandler
    public void onWaterFlow(BlockFromToEvent e)
    {
        // Liquid flowing out of a block whose location is in the plugin's location set is stopped.
        if (getPlugin().getData().getLocations().contains(e.getBlock().getLocation())) {
            e.setCancelled(true);
        }
    }

    /**
     * Returns -1 for non-arrows and for arrows whose server handle is not a tipped arrow;
     * otherwise it returns the handle's colour.
     */
    private int safeArrowColor(Entity entity) {
        if (!(entity instanceof Arrow)) {
            return -1;
        }
        Object entityArrowHandle = this.getArrowHandle.invoke(entity);
        if (!tippedArrowClass.isInstance(entityArrowHandle)) {
            return -1;
        }
        int color = (int) this.getArrowColor.invoke(entityArrowHandle);
        return color;
    }

    /**
     * compute keeps an existing record, with its original time and location, and creates one only
     * on first sight. The arrow is tracked even with no matching action, but the hook runs only
     * when one matches.
     */
    private void safeArrowApply(Entity entity, BiConsumer<BaseArrowAction, ProjectilePoints> arrowConsumer) {
        if (entity instanceof Arrow) {
            int color = safeArrowColor(entity);
            BaseArrowAction arrowAction = getPlugin().getArrowActions().get(color);
            ProjectilePoints projectilePoints = this.projectilePointsMap.compute(entity.getEntityId(), (k, v) -> {
                if (v == null) {
                    return new ProjectilePoints((Arrow) entity, entity.getLocation(), color);
                }
                return v;
            });
            if (arrowAction != null) {
                arrowConsumer.accept(arrowAction, projectilePoints);
            }
        }
    }

}
