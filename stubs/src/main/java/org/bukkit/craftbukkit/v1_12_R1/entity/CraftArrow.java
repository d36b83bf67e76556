// Stand-in for the server's arrow: an arrow entity in a world. Shot, it flies a step each tick (drag and gravity) till
// it sticks in a solid block (shown, then ProjectileHitEvent); it carries the item it was shot as (a tipped arrow's colour and
// effects) and gives it back when picked up.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import com.destroystokyo.paper.event.entity.ProjectileCollideEvent;

import net.minecraft.server.v1_12_R1.EntityTippedArrow;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class CraftArrow extends CraftEntity implements Arrow {
    private ProjectileSource shooter;
    private ItemStack item = new ItemStack(Material.ARROW);
    private EntityTippedArrow handle = new EntityTippedArrow(-1);
    private PickupStatus pickupStatus = PickupStatus.ALLOWED;
    private boolean inGround;

    public CraftArrow(CraftServer server, Location location) { super(server, EntityType.ARROW, location); }

    /** Shot by shooter as one of that arrow item, at full force along the shooter's look. */
    public void shotBy(LivingEntity shooter, ItemStack item) {
        this.shooter = shooter;
        this.item = item.clone();
        this.item.setAmount(1);
        handle = new EntityTippedArrow(item.getItemMeta() instanceof PotionMeta p && p.hasColor() ? p.getColor().asRGB() : -1);
        setVelocity(shooter.getLocation().getDirection().multiply(3));
    }

    /** The game's own arrow object. */
    public EntityTippedArrow getHandle() { return handle; }

    public ItemStack getItem() { return item.clone(); }

    public boolean isInGround() { return inGround; }

    /**
     * The arrow reaches target (at its middle): ProjectileCollideEvent; unless cancelled (then it flies on), ProjectileHitEvent, the
     * damage and a tipped arrow's effects, and the arrow is gone.
     */
    public void hit(CraftLivingEntity target, double damage) {
        setLocation(target.getLocation().add(0, 1, 0));
        ProjectileCollideEvent collide = new ProjectileCollideEvent(this, target);
        server.getPluginManager().callEvent(collide);
        if (collide.isCancelled()) return;
        server.getPluginManager().callEvent(new ProjectileHitEvent(this, target, null));
        target.hurt(this, DamageCause.PROJECTILE, damage);
        if (item.getItemMeta() instanceof PotionMeta p) p.getCustomEffects().forEach(target::addPotionEffect);
        remove();
    }

    /** One tick of flight in ten small steps, stopping at the first solid block; then drag and gravity. */
    @Override
    public void tick() {
        if (inGround || dead) return;
        Vector v = getVelocity();
        for (int i = 0; i < 10; i++) {
            Location next = getLocation().add(v.getX() / 10, v.getY() / 10, v.getZ() / 10);
            Block block = next.getBlock();
            if (block.getType().isSolid()) {
                inGround = true;
                setVelocity(new Vector());
                server.print("[" + getWorld().getName() + "] " + this + " sticks in " + block);
                server.getPluginManager().callEvent(new ProjectileHitEvent(this, null, block));
                return;
            }
            if (next.getY() < 0) {
                remove();
                return;
            }
            setLocation(next);
        }
        setVelocity(new Vector(v.getX() * 0.99, v.getY() * 0.99 - 0.05, v.getZ() * 0.99));
    }

    @Override
    public ProjectileSource getShooter() { return shooter; }

    @Override
    public void setShooter(ProjectileSource shooter) { this.shooter = shooter; }

    @Override
    public PickupStatus getPickupStatus() { return pickupStatus; }

    @Override
    public void setPickupStatus(PickupStatus status) { this.pickupStatus = status; }
}
