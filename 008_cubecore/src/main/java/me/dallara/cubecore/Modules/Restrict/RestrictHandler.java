/*
 * Stops players without cuberestrict.pickup from picking up items while they fly, are allowed to
 * fly, or are in creative mode. Those players are told why, but not on every blocked pickup.
 */
package me.dallara.cubecore.Modules.Restrict;

import me.dallara.cubecore.CoreMain;
import me.dallara.cubecore.Utils.CooldownManager;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPickupItemEvent;

public class RestrictHandler implements Listener {

    @EventHandler
    public void onPickUpItem(PlayerPickupItemEvent e){
        Player p = e.getPlayer();
        if(p.hasPermission("cuberestrict.pickup")) { return; }

        if(e.getPlayer().isFlying() || e.getPlayer().getAllowFlight() || p.getGameMode().equals(GameMode.CREATIVE) ){
            e.setCancelled(true);

            // The cooldown is keyed by the player's string form and the tag "chat". While that
            // entry exists, the pickup is still cancelled but the message and title are not sent
            // again.
            if(!CooldownManager.has(String.valueOf(p), "chat")) {
                CooldownManager.set(String.valueOf(p), "chat", 5000.0);
                p.sendMessage(CoreMain.getInstance().getConfig().getString("Restrict_MODULE.MESSAGE_ON_PICKUP"));
                p.sendTitle(CoreMain.getInstance().getConfig().getString("Restrict_MODULE.TITLE_ON_PICKUP"), null);
                CooldownManager.set(String.valueOf(p), "chat", 3000.0);
            }
        }
    }
}
