/*
 * Watches block breaks for one configured block, found by the world and the x, y, z values under
 * RubBlock_MODULE. When a player breaks that block, every online player gets the configured break
 * message, the block is set to air, and the breaker is rewarded through a console command.
 */
package me.dallara.cubecore.Modules.RubBlock;

import java.util.List;

import me.dallara.cubecore.CoreMain;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockHandler implements Listener {

    @EventHandler
    public void onBreak(BlockBreakEvent e) {
        Player p = e.getPlayer();

        // Config values are read on every event, so a changed and reloaded config applies without
        // a restart. If the configured world is not loaded, getWorld gives null and no break
        // matches.
        if(!e.getPlayer().getWorld().equals(Bukkit.getWorld(CoreMain.getInstance().getConfig().getString("RubBlock_MODULE.world")))){return;}

        if(e.getBlock().getX()== CoreMain.getInstance().getConfig().getInt("RubBlock_MODULE.x") &&
                e.getBlock().getY()==CoreMain.getInstance().getConfig().getInt("RubBlock_MODULE.y") &&
                e.getBlock().getZ()==CoreMain.getInstance().getConfig().getInt("RubBlock_MODULE.z")){

            for(Player players : Bukkit.getOnlinePlayers()){
                List<String> j = CoreMain.getInstance().getConfig().getStringList("RubBlock_MODULE.message_on_break");
                for (String str : j) {
                    // Each line has %s replaced by the breaker's name before the & colour codes
                    // are translated. For example, "&a%s found it" becomes a green "Steve found
                    // it" for a player named Steve.
                    players.sendMessage(ChatColor.translateAlternateColorCodes('&', str.replace("%s", p.getName())));
                }
            }
            new Location(Bukkit.getWorld(CoreMain.getInstance().getConfig().getString("RubBlock_MODULE.world")), CoreMain.getInstance().getConfig().getInt("RubBlock_MODULE.x"), CoreMain.getInstance().getConfig().getInt("RubBlock_MODULE.y"), CoreMain.getInstance().getConfig().getInt("RubBlock_MODULE.z")).getBlock().setType(Material.AIR);
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "p give " + p.getName() + " 50");
        }
    }
}
