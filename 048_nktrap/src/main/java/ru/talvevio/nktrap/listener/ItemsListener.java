/*
 * Handles use of an item that the UUID tag recognizes, outside the worlds in "disable-worlds". It
 * takes one item, launches the player, runs the entry's console commands, effects and sound, and
 * marks the player in no_damage. onDamage cancels fall damage for marked players. noDamage clears
 * the mark 200 ticks later and keeps one timer per player in pending_removal.
 */
package ru.talvevio.nktrap.listener;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

import ru.talvevio.nktrap.Items;
import ru.talvevio.nktrap.Main;
import ru.talvevio.nktrap.utils.Utils;

public class ItemsListener implements Listener {

    /**
     * Used as a set: each key maps to the same player.
     */
    public static HashMap<Player, Player> no_damage = new HashMap<>();

    /** Pending removal task for each listed player. */
    private static final HashMap<Player, BukkitRunnable> pending_removal = new HashMap<>();

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        final Player player = e.getPlayer();
        if (Utils.getStringList("disable-worlds").contains(e.getPlayer().getWorld().getName())) {
            return;
        }
        Items items = Main.getInstance().getItemsManager().getItem(e.getItem());
        if (items != null) {
            ItemStack item = e.getItem();
            // One item is used up, and the amount never goes below zero.
            item.setAmount((item.getAmount() > 0 ? item.getAmount() - 1 : 0));
            Utils.sendMessage(e.getPlayer(), Utils.getMessage("successfully"));
            no_damage.put(player, player);

            // Y is zeroed before normalizing, so pitch does not change horizontal speed. With
            // multiply 2 and height 0.8, the velocity always has horizontal length 2 and vertical
            // 0.8.
            Vector vec = e.getPlayer().getLocation().getDirection().setY(0).normalize()
                    .multiply(items.getMultiply()).setY(items.getHeight());

            e.getPlayer().setVelocity(vec);

            if (items.getCommands() != null) {
                // The <player>, %x% and %z% placeholders are filled with the name and block
                // coordinates from the launch point.
                items.getCommands().forEach(x -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), x.replace("<player>", player.getName()).replace("%x%", Integer.toString(player.getLocation().getBlockX())).replace("%z%", Integer.toString(player.getLocation().getBlockZ()))));
            }

            if (items.getEffects() != null) {
                items.getEffects().forEach(x -> player.addPotionEffect(x));
            }

            if (items.getSound() != null) {
                e.getPlayer().getLocation().getWorld().playSound(e.getPlayer().getLocation(), items.getSound(), 10f, 1f);
            }

            // Writes the reduced stack back into whichever hand fired the event.
            if (e.getHand() == EquipmentSlot.HAND) {
                player.getInventory().setItemInMainHand(item);
            } else if (e.getHand() == EquipmentSlot.OFF_HAND) {
                player.getInventory().setItemInOffHand(item);
            }

            noDamage(player);

            // The launch is the item's use: the game's own use of it stays cancelled, as does an
            // interaction that a protection already cancelled.
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onDamage(EntityDamageEvent e) {
        if (!(e.getEntity() instanceof Player)) {
            return;
        }
        Player p = (Player) e.getEntity();
        if (no_damage.containsKey(p)) {
            // Only fall damage is cancelled, and all other causes still apply.
            if (e.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
                e.setCancelled(true);
            }
        }
    }

    /**
     * Removes the player after 200 ticks, which is 10 seconds at 20 ticks per second. Each launch
     * replaces any pending removal, so the protection lasts 10 seconds from the latest launch.
     */
    public static void noDamage(Player p) {
        BukkitRunnable previous = pending_removal.remove(p);
        if (previous != null) {
            previous.cancel();
        }
        BukkitRunnable task = new BukkitRunnable() {
            public void run() {
                // The two-argument removes act only on the current mapping, so a stale task cannot
                // remove a newer timer's entry.
                no_damage.remove(p, p);
                pending_removal.remove(p, this);
            }
        };
        pending_removal.put(p, task);
        task.runTaskLater(Main.getInstance(), 200L);
    }

}
