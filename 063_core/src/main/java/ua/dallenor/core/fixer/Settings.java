/*
 * Acts as a server-wide listener that holds back logins until a start flag is raised and turns off
 * advancement announcements in each world as it loads. It blocks portal creation in the world
 * named spawn. At highest priority, it clears the cancelled flag on piston, hopper and
 * chest-to-hopper item movement, so these still happen when an earlier listener cancelled them.
 */
package ua.dallenor.core.fixer;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.minecart.HopperMinecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.block.Hopper;

import ua.dallenor.core.Core;

public class Settings implements Listener {
    /**
     * Shared static gate that starts false; every pre-login is refused with the StartingServer
     * message until other code sets it to true.
     */
    public static boolean canJoin = false;

    @EventHandler
    public void onPlayerLogin(AsyncPlayerPreLoginEvent e) {
        if(!canJoin) {
            e.setKickMessage(ChatColor.translateAlternateColorCodes('&', Core.getInstance().getConfig().getString("message.StartingServer")));
            // KICK_FULL is the result used for the refusal, so the client is turned away as from a
            // full server, showing the configured text.
            e.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_FULL);
        }
    }


    @EventHandler(priority = EventPriority.HIGHEST)
    public void on(BlockPistonRetractEvent e){
        e.setCancelled(false);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void on(BlockPistonExtendEvent e) {
        e.setCancelled(false);
    }


    /**
     * Running at LOWEST, this uncancel happens before most other listeners, which can still cancel
     * the spawn afterwards.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void MobSpawn(CreatureSpawnEvent e){
        e.setCancelled(false);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInventoryMoveItem(InventoryMoveItemEvent event) {
        InventoryHolder causeHolder = event.getInitiator().getHolder();
        // Moves started by hopper blocks and by hopper minecarts are both let through.
        if (causeHolder instanceof Hopper) {
            event.setCancelled(false);
        }
        if (causeHolder instanceof HopperMinecart) {
            event.setCancelled(false);
        }
    }

    private void hideAdvancementsFor(World world) {
        world.setGameRuleValue("announceAdvancements", "false");
    }

    @EventHandler
    public void onWorldLoad(WorldLoadEvent event) {
        // Applying the rule on each load covers worlds loaded after startup as well.
        hideAdvancementsFor(event.getWorld());
    }

    @EventHandler(ignoreCancelled = true)
    public void onPortalCreate(PortalCreateEvent e) {

        if (!e.getWorld().getName().equals("spawn")) {
            return; // Portals may be created in every world except spawn
        }

        e.setCancelled(true);

    }


    @EventHandler(priority = EventPriority.HIGHEST)
    public void onItemMove(InventoryMoveItemEvent e) {
        if (e.getDestination().getType() != InventoryType.HOPPER)
            return;
        if (e.getSource().getType() != InventoryType.CHEST)
            return;
        e.setCancelled(false);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPiston(BlockPistonExtendEvent e) {
        e.setCancelled(false);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onRetract(BlockPistonRetractEvent e) {
        e.setCancelled(false);
    }
}
