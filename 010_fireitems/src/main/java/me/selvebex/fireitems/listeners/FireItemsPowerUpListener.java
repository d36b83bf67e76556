package me.selvebex.fireitems.listeners;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import me.selvebex.fireitems.FireItemsPlugin;
import me.selvebex.fireitems.listeners.common.BaseListener;
import me.selvebex.fireitems.powerups.PowerUpItem;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * Uses the item power-ups: a right click opens the ender chest, launches upwards (no fall damage on landing),
 * teleports somewhere near (the super chorus) or pulls along the look (the ender pearl, flying till the pull is
 * spent); a left click with the glass pickaxe or the sand shovel breaks glass or sand for a while.
 */
public class FireItemsPowerUpListener extends BaseListener {

    private static final long RESTORE_TICKS = 100;
    private static final int CHORUS_RADIUS = 16;

    /**
     * Blocks broken by the pickaxe or the shovel, with what they were, until they are back.
     */
    private final Map<Block, Material> broken = new HashMap<>();
    private final Random random = new Random();

    public FireItemsPowerUpListener(FireItemsPlugin plugin) {
        super(plugin);
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        PowerUpItem powerUp = getPlugin().getPowerUps().getPowerupsItems().values().stream()
                .filter(item -> item.isItem(e.getItem())).findFirst().orElse(null);
        if (powerUp == null)
            return;
        e.setCancelled(true);
        Player player = e.getPlayer();
        boolean right = e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK;
        switch (powerUp.getAction()) {
            case ITEM_ENDERCHEST:
                if (right)
                    player.openInventory(player.getEnderChest());
                return;
            case ITEM_GLASS_PICKAXE:
                breakFor(e, Material.GLASS);
                return;
            case ITEM_SAND_SHOVEL:
                breakFor(e, Material.SAND);
                return;
            case ITEM_VELOCITY_UP:
                if (!right)
                    return;
                player.setVelocity(new Vector(0, 2, 0));
                getPlugin().getData().getVelocityManager().addVelocity(player);
                break;
            case ITEM_SUPERCHORUS:
                if (!right)
                    return;
                Location from = player.getLocation();
                int x = from.getBlockX() + random.nextInt(2 * CHORUS_RADIUS + 1) - CHORUS_RADIUS;
                int z = from.getBlockZ() + random.nextInt(2 * CHORUS_RADIUS + 1) - CHORUS_RADIUS;
                player.teleport(new Location(from.getWorld(), x + 0.5, from.getWorld().getHighestBlockYAt(x, z), z + 0.5, from.getYaw(), from.getPitch()));
                break;
            case ITEM_ENDERPEARL:
                if (!right)
                    return;
                // A player already allowed to fly keeps it: only others are taken off flight on landing.
                boolean allowedFlight = player.getAllowFlight();
                player.setAllowFlight(true);
                player.setFlying(true);
                player.setVelocity(player.getLocation().getDirection().multiply(2));
                synchronized (getPlugin().getData().getPullLocations()) {
                    if (!allowedFlight)
                        getPlugin().getData().getPullLocations().add(player);
                }
                break;
        }
        ItemStack item = e.getItem();
        item.setAmount(item.getAmount() - 1);
    }

    /**
     * A landing after a launch takes no fall damage.
     */
    @EventHandler(ignoreCancelled = true)
    public void onFall(EntityDamageEvent e) {
        if (e.getCause() == EntityDamageEvent.DamageCause.FALL && e.getEntity() instanceof Player
                && getPlugin().getData().getVelocityManager().applyVelocity((Player) e.getEntity())) {
            e.setCancelled(true);
        }
    }

    /**
     * Puts back every block still broken.
     */
    public void cleanup() {
        broken.forEach(Block::setType);
        broken.clear();
    }

    private void breakFor(PlayerInteractEvent e, Material material) {
        Block block = e.getClickedBlock();
        if (e.getAction() != Action.LEFT_CLICK_BLOCK || block.getType() != material || broken.containsKey(block))
            return;
        broken.put(block, material);
        block.setType(Material.AIR);
        Bukkit.getScheduler().scheduleSyncDelayedTask(getPlugin(), () -> {
            if (broken.remove(block) != null)
                block.setType(material);
        }, RESTORE_TICKS);
    }
}
