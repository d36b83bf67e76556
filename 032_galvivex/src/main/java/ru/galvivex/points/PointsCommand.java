/*
 * Handles the point-setting command in three steps. Senders without the permission get the
 * no-permission message. Senders that are not players, or that give no name, get the usage text.
 * Otherwise the player's world, coordinates, yaw and pitch are stored under points.<name> in the
 * data file, which is saved at once, and a confirmation naming the point is sent.
 */
package ru.galvivex.points;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.galvivex.utils.Config;
import ru.galvivex.utils.Utils;

/**
 * "/setpoint <name>" saves where the player stands as that point, in data.yml under points.<name>.
 */
public class PointsCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
		if (!commandSender.hasPermission("galvivex.setpoint")) {
			Utils.chat(commandSender, Config.getConfig().getString("messages.no-permission"));
			return true;
		}

		// A console sender has no location, so it gets the same usage text as a player who left
		// out the point name.
		if (!(commandSender instanceof Player) || args.length == 0) {
			Utils.chat(commandSender, Config.getConfig().getString("messages.points.usage"));
			return true;
		}

		final Location loc = ((Player) commandSender).getLocation();
		// Example: a player at world 10 64 20 with yaw 0 and pitch 0 stores
		// "world,10.0,64.0,20.0,0.0,0.0", and PointsListener.getPoint splits it at the commas in
		// this same order.
		Config.getData().set("points." + args[0], loc.getWorld().getName() + "," + loc.getX() + "," + loc.getY() + "," + loc.getZ() + "," + loc.getYaw() + "," + loc.getPitch());
		Config.saveData();
		Utils.chat(commandSender, Config.getConfig().getString("messages.points.set").replace("<point>", args[0]));
		return true;
	}
}
