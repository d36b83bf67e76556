/*
 * Opens the Main.chest inventory for a player who right-clicks the block at Main.loc, only while
 * Main.isspawn and Main.ischest are both set.
 */
package ru.teltelio.goldblock;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;

public class EventListener implements Listener {

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        if  (e.getAction() ==  Action.RIGHT_CLICK_BLOCK && Main.isspawn && Main.ischest) {
            Location bloc = e.getClickedBlock().getLocation();
            Location loc = Main.loc;
            if (loc.equals(bloc)) {
                    Player p = e.getPlayer();
                    // Every player gets the same Main.chest object, so all of them see one set of
                    // contents.
                    p.closeInventory();
                    Inventory chest = Main.chest;
                    p.openInventory(chest);
            }
        }
    }
}
