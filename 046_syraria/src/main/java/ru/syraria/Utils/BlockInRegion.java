/*
 * Blocks flying and chosen commands inside the WorldGuard regions listed under
 * blocked-in-region.regions. Both handlers map the player's location to the first applicable
 * region whose id is in that list, then cancel the action unless the player has tapi.bypass. The
 * config is read again on every event, so reloads take effect at once; messages fill in {region}
 * and, for commands, {command}.
 */
package ru.syraria.Utils;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Iterator;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;

import ru.syraria.Main;

public class BlockInRegion implements Listener {
    public static String c(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }


    @EventHandler
    public void onMove(PlayerMoveEvent e){
        Player p = e.getPlayer();
        // The fly switch is checked first so the region lookup is skipped entirely when it is off.
        if(Main.getInstance().getConfig().getBoolean("blocked-in-region.fly") == true){
            // getRegion gives a configured id or null, and isRegion(null) is false, so outside
            // listed regions nothing happens.
            if(isRegion(getRegion(p.getLocation()))) {
                if (p.isFlying()) {
                    if(!p.hasPermission("tapi.bypass")){
                        // Cancelling the move and clearing the flying state together stop the
                        // player while they are still in the air.
                        e.setCancelled(true);
                        p.setFlying(false);
                        p.sendMessage(c(Main.getInstance().getConfig().getString("blocked-in-region.message-fly").replace("{region}", String.valueOf(getRegion(p.getLocation())))));
                    }
                }
            }
        }
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e){
        Player p = e.getPlayer();
        // Matching is exact and case-sensitive on the whole message: an entry "/fly" blocks "/fly"
        // but not "/fly on" or "/FLY". An entry listed twice sends the message twice.
        for(String cmd : Main.getInstance().getConfig().getStringList("blocked-in-region.commands")){
            if(e.getMessage().equals(cmd)){
                if(isRegion(getRegion(p.getLocation()))&& !p.hasPermission("tapi.bypass")) {
                    e.setCancelled(true);
                    p.sendMessage(c(Main.getInstance().getConfig().getString("blocked-in-region.message-command").replace("{command}", cmd).replace("{region}", String.valueOf(getRegion(p.getLocation())))));
                }
            }
        }
    }

    /**
     * Walks the applicable regions in set order and returns the id of the first one in the
     * configured list, or null. It throws NullPointerException when WorldGuard is absent.
     */
    public static String getRegion(Location loc) {
        ApplicableRegionSet regions = Objects.requireNonNull(Main.getWorldGuard())
                .getRegionManager(loc.getWorld()).getApplicableRegions(loc);
        Iterator regionIterator = regions.getRegions().iterator();

        ProtectedRegion region;
        do {
            if (!regionIterator.hasNext()) {
                return null;
            }

            region = (ProtectedRegion)regionIterator.next();
        } while(!isRegion(region.getId()));

        return region.getId();
    }

    public static boolean isInRegion(Location loc) {
        return getRegion(loc) != null;
    }

    /**
     * Case-insensitive linear scan of the configured names; an empty list or a null name gives
     * false.
     */
    public static boolean isRegion(String name) {
        Iterator regionNames = Main.getInstance().getConfig().getStringList("blocked-in-region.regions").iterator();

        String region;
        do {
            if (!regionNames.hasNext()) {
                return false;
            }

            region = (String)regionNames.next();
        } while(!region.equalsIgnoreCase(name));

        return true;
    }
}
