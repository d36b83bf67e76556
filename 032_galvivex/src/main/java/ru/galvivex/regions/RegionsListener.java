/*
 * Blocks commands a player types while standing in configured WorldGuard regions. On each command
 * event, it collects the regions at the player's location and keeps those that RegionsManager
 * finds in the config. It compares the typed message against each region's command list. On a
 * match, it sends that region's message and cancels the event.
 */
package ru.galvivex.regions;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Set;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

import ru.galvivex.Main;
import ru.galvivex.utils.Utils;

public class RegionsListener implements Listener {

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {
        // A new manager is built per event, which also replaces RegionsManager.instance; it holds
        // no state, since every lookup reads the config.
        RegionsManager manager = new RegionsManager();
        // The whole check is skipped when Main.getWG() returns null.
        if (Main.getWG() != null) {
            Set<ProtectedRegion> currentRegions = Main.getWG().getRegionManager(event.getPlayer().getWorld()).getApplicableRegions(event.getPlayer().getLocation()).getRegions();
            for (ProtectedRegion regions : currentRegions) {
                if (manager.getRegionExists(regions.getId())) {
                    for (String cmd : manager.getCommands(regions.getId())) {
                        // With command "home": "/HOME" matches here ignoring case, "/home set"
                        // matches the prefix test below, and "/homes" matches neither.
                        if (!event.getMessage().equalsIgnoreCase("/" + cmd)) {
                            if (event.getMessage().toLowerCase().startsWith("/" + cmd + " ")) {
                                // Each matching region sends its own message, so overlapping
                                // regions can send several before the event ends cancelled.
                                Utils.chat(event.getPlayer(), manager.getMessage(regions.getId()));
                                event.setCancelled(true);
                            }
                        } else {
                            Utils.chat(event.getPlayer(), manager.getMessage(regions.getId()));
                            event.setCancelled(true);
                        }
                    }
                }
            }
        }
    }
}
