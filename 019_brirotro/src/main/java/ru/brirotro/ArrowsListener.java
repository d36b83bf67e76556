package ru.brirotro;

import java.util.List;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

public class ArrowsListener implements Listener {

    /**
     * A player shoots: the bow takes the arrow the game takes (off hand, main hand, then the
     * inventory in slot order), and a special one is remembered with its arrow entity.
     */
    @EventHandler(ignoreCancelled = true)
    public void onShoot(EntityShootBowEvent e) {
        if (!(e.getEntity() instanceof Player) || !(e.getProjectile() instanceof Arrow)) return;
        PlayerInventory inventory = ((Player) e.getEntity()).getInventory();
        ItemStack used = null;
        if (isArrow(inventory.getItemInOffHand())) used = inventory.getItemInOffHand();
        else if (isArrow(inventory.getItemInMainHand())) used = inventory.getItemInMainHand();
        else for (ItemStack item : inventory.getStorageContents()) {
            if (isArrow(item)) {
                used = item;
                break;
            }
        }
        String name = used == null ? null : ArrowsPlugin.instance().getManager().getName(used);
        if (name != null) ArrowsPlugin.instance().getManager().shot((Arrow) e.getProjectile(), name);
    }

    /**
     * A special arrow hits a mob or player: it gets the arrow's effects.
     */
    @EventHandler(ignoreCancelled = true)
    public void onHit(EntityDamageByEntityEvent e) {
        if (!(e.getDamager() instanceof Arrow) || !(e.getEntity() instanceof LivingEntity)) return;
        List<PotionEffect> effects = ArrowsPlugin.instance().getManager().hit((Arrow) e.getDamager());
        if (effects != null) effects.forEach(((LivingEntity) e.getEntity())::addPotionEffect);
    }

    private boolean isArrow(ItemStack item) {
        return item != null && item.getType().name().endsWith("ARROW");
    }
}
