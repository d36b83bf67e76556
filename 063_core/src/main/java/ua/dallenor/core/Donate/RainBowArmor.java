/*
 * Toggles a rainbow armour effect for the player who runs the command, keeping membership in the
 * shared RainBow object and taking reply texts from the injected configuration.
 */
package ua.dallenor.core.Donate;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

import ua.dallenor.core.RainBow;

public class RainBowArmor implements CommandExecutor {
	private FileConfiguration config;
	private RainBow rainbow;

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Without core.rainbow, the command returns false, so Bukkit prints usage instead of a
		// denial message.
		if(!sender.hasPermission("core.rainbow")) return false;
		if(!(sender instanceof Player)) return true;
		Player player = (Player)sender;
		PlayerInventory inv = player.getInventory();

		// A player already in the effect is always switched off first, even if they now wear
		// armour.
		if(rainbow.isArmor((Player) sender))
		{
			rainbow.removePlayer((Player) sender);
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("rainbow.rainbow-stop")));
			return true;
		}
		// Starting requires all four armour slots to be empty; a helmet alone is enough to refuse.
		if(inv.getBoots()!=null || inv.getChestplate()!=null || inv.getLeggings()!=null || inv.getHelmet()!=null)
		{
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("rainbow.rainbow-has-armor")));
			return false;
		}
		rainbow.addPlayer((Player) sender);
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("rainbow.rainbow-start")));
		// A successful toggle returns true, so Bukkit does not send the command's usage message
		// after the reply.
		return true;
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public RainBowArmor(FileConfiguration config, RainBow rainbow) {
		this.config = config;
		this.rainbow = rainbow;
	}





}
