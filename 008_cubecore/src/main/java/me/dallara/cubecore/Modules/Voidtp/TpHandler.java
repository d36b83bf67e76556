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
                             // This fires only on the move that takes the player down to that level,
                             // not on every move event while they stay that low.
                             if (event.getFrom().getBlockY() > -3 && event.getTo().getBlockY() <= -3) {
                                 Bukkit.dispatchCommand(player, "rtp");
                             }
                         }
                     }
}
