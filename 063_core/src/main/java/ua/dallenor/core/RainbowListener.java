/*
 * Holds the same rainbow event handlers as Core: while a player is in the RainBow list, clicks on
 * armour raw slots 5 to 8 are cancelled, and death or quit removes them so their Armor task
 * empties the slots and stops.
 */
package ua.dallenor.core;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class RainbowListener implements Listener {

    private RainBow rainbow;
    
    /**
     * Only the tracker is kept; the config argument goes unused.
     */
    public RainbowListener(RainBow rainbow, FileConfiguration config) {
    	this.rainbow = rainbow;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void inventoryClick(InventoryClickEvent event) {
        final Player player = (Player) event.getWhoClicked();
        if (event.getWhoClicked().getType() == EntityType.PLAYER && rainbow.isArmor((Player) event.getWhoClicked()))
            if (event.getRawSlot() >= 5 && event.getRawSlot() <= 8)
                event.setCancelled(true);
    }

    @EventHandler
    public void handle(PlayerDeathEvent e) {
        if (rainbow.isArmor(e.getEntity())) {
            rainbow.removePlayer(e.getEntity());
        }
    }

    @EventHandler
    public void handle(PlayerQuitEvent e) {
        if (rainbow.isArmor(e.getPlayer())) {
            rainbow.removePlayer(e.getPlayer());
        }
    }

}
