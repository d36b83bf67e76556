/*
 * Replies to a player with their connection latency as the server records it.
 */
package ua.dallenor.core.Donate;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Ping implements CommandExecutor {

    @SuppressWarnings("deprecation")
	@Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        
        if(!(sender instanceof Player)) {
            return false;
        } else if(args.length >= 0) {
            sender.sendMessage("§6§lFIRE§c§lGRIEF§8: §fВаш пинг на сервере §e§l" + getPing((Player)sender));
        return true;
        }
        return true;
        }
        
        /**
         * Reads the ping field of the internal server player behind the CraftBukkit 1.12 handle,
         * so the Player passed in must be a CraftPlayer of that build or the cast fails.
         */
        public int getPing(Player p) {
        CraftPlayer cp = (CraftPlayer) p;
        return cp.getHandle().ping;
        }
        
        }
