/*
 * Stops block breaking, placing and bucket emptying inside WorldGuard regions listed in the
 * config, and serves the protect command that edits that list. The constructor loads the protected
 * region ids and bypass names, looks up WorldGuard, and registers itself as both listener and
 * protect executor, so creating one instance is the whole setup.
 */
package ua.dallenor.core;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;

public class RegionProtector implements Listener, CommandExecutor {

		WorldGuardPlugin wg;
		Core p;
		List<String> protect,allowed;
		public RegionProtector(Core m) {
			p=m;
			protect = m.getConfig().getStringList("protected.list");
			allowed = m.getConfig().getStringList("protected.bypasses");
			wg=(WorldGuardPlugin)Bukkit.getPluginManager().getPlugin("WorldGuard");
			Bukkit.getPluginManager().registerEvents(this, m);
			m.getCommand("protect").setExecutor(this);
		}

		/**
		 * Players whose exact name is in the bypass list are never blocked. Otherwise regions are
		 * checked in set order: a region with any build flag set ends the check with false, and a
		 * listed region id returns true, so a build-flagged region seen first wins over a listed
		 * one seen later.
		 */
		public boolean check(Player p, Block b) {
			if (!allowed.contains(p.getName())) {
				
			ApplicableRegionSet set= wg.getRegionManager(b.getWorld()).getApplicableRegions(b.getLocation());
			for (ProtectedRegion rg:set) {
				for (Flag f:rg.getFlags().keySet()) {
					if (f.getName().equals("build")) return false;
				}
				if (protect.contains(rg.getId())) return true;
				
			}
			}
			return false; 
		}

		

		@EventHandler
		public void onBreak(BlockBreakEvent e) {
			if (check(e.getPlayer(),e.getBlock())) e.setCancelled(true);
		}
		
		@EventHandler
		public void onPlace(BlockPlaceEvent e) {
			if (check(e.getPlayer(),e.getBlock())) e.setCancelled(true);
		}
		
		@EventHandler
		public void onBucketEmpty(PlayerBucketEmptyEvent e) {
			// Uses the block that was clicked, not the one the liquid will fill.
			if (check(e.getPlayer(), e.getBlockClicked())) e.setCancelled(true);
		}

		@Override
		public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
			// The two verbs are checked separately; two arguments with any other verb get no
			// reply, and true is returned in every case so no usage text is added.
			if (args.length == 2) {
				if (args[0].equalsIgnoreCase("add")) {
					if (!protect.contains(args[1])) {
						protect.add(args[1]);
						// The edited list is written back under protected.list and saved at once,
						// so the change outlives a restart.
						p.getConfig().set("protected.list", protect);
						p.saveConfig();
						sender.sendMessage("§aЗащита на регион "+args[1]+" успешно установлена!");
					} else {
						sender.sendMessage("§cОшибка: Этот регион уже под защитой!"); 
					}
				}
				if (args[0].equalsIgnoreCase("remove")) {
					if (protect.contains(args[1])) {
						protect.remove(args[1]);
						p.getConfig().set("protected.list", protect);
						p.saveConfig();
						sender.sendMessage("§cЗащита с региона "+args[1]+" успешно снята!");
					} else {
						sender.sendMessage("§cОшибка: Этот регион и так не защищен!"); 
					}
				}
			} else {
				sender.sendMessage("§cИспользование: /protect <add/remove> <регион>"); 
			}
			return true;
		}
}
