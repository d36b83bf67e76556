package me.dallara.cubecore.Modules.Voidtp;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * In the world named "spawn", a player at block Y -3 or lower is made to run rtp as themselves,
 * with their own permissions.
 */
public class TpHandler implements Listener {

                     @EventHandler
                     public void onPlayerFall(PlayerMoveEvent event) {
                         Player player = event.getPlayer();
                         World world = player.getWorld();
                         if (world.equals(Bukkit.getWorld("spawn"))) {
                             // This fires on every move event while the player is that low, so rtp
                             // can be dispatched repeatedly.
                             if (player.getLocation().getBlockY() <= -3) {
                                 Bukkit.dispatchCommand(player, "rtp");
                             }
                         }
                     }
}
