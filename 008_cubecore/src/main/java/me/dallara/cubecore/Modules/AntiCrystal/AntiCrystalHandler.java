/*
 * Gives players holding a skull item in the off hand reduced damage from ender crystals by
 * swapping the incoming hit for a smaller one.
 */
package me.dallara.cubecore.Modules.AntiCrystal;

import org.bukkit.Material;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class AntiCrystalHandler implements Listener {
    // A skull in the off hand cuts ender crystal damage to 30%
    @EventHandler
    public void PDamageEvent(EntityDamageByEntityEvent e) {
        if (e.getDamager() instanceof EnderCrystal) {
            if (e.getEntity() instanceof Player) {
                Player playerDamaget = (Player) e.getEntity();
                // Only the material is compared, not the item's data or meta.
                if (playerDamaget.getInventory().getItemInOffHand().getType() == Material.SKULL_ITEM) {
                    // Cancelling drops the full hit; with 10 damage, totalDamage is 7.0 and
                    // damage(3.0) is applied, all in double arithmetic and with no damager passed.
                    e.setCancelled(true);

                    double totalDamage = e.getDamage() * 70 / 100;
                    playerDamaget.damage(e.getDamage() - totalDamage);

                }
            }
        }
    }


}
