/*
 * Lets a player apply a configured potion effect, and optionally damage, to every player inside a
 * box around them. The first check stops when no other player shares the sender's world. Nearby
 * players are then collected from a box whose half-size on each axis is
 * settings.radiusitem.radius, and a found-or-none message is sent. When effects are enabled, the
 * effect and damage are applied to the players collected.
 */
package ua.tellarel.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import ua.tellarel.Main;

public class CommandRadiusItemEffect implements CommandExecutor {
	public static Main instance = Main.getInstance();

	public boolean onCommand(final CommandSender s, final Command cmd, final String label, final String[] args) {
		// A location is needed for the nearby search, so the console and command blocks are turned
		// away.
		if (!(s instanceof Player)) {
			s.sendMessage("Only for player!");
			return true;
		}
		// This list only decides whether anyone else is in the sender's world. Distance is not
		// considered here.
		final List<Player> players = new ArrayList<Player>();
		for (final Player player1 : Bukkit.getOnlinePlayers()) {
			if (player1.getWorld() != ((Player) s).getWorld()) {
				continue;
			}
			if (player1 == s) {
				continue;
			}
			players.add(player1);
		}
		if (players.size() == 0) {
			s.sendMessage(ChatColor.DARK_RED + "Поблизости игроков нет!");
			return true;
		}
		final Player player2 = (Player) s;
		final List<UUID> nrbPlayers = new ArrayList<UUID>();
		// getNearbyEntities takes half-extents and leaves out the sender. With radius 5, the
		// search covers a 10×10×10 box centred on the player, not a sphere.
		for (final Entity e : player2.getNearbyEntities(instance.getConfig().getInt("settings.radiusitem.radius"), instance.getConfig().getInt("settings.radiusitem.radius"), instance.getConfig().getInt("settings.radiusitem.radius"))) {
			if (e.getType().equals(EntityType.PLAYER)) {
				nrbPlayers.add(e.getUniqueId());
			}

		}
		// The effect step below still runs when nobody is near, but it then applies to an empty
		// list.
		if (nrbPlayers.size() == 0) {
			player2.sendMessage(instance.getConfig().getString("messages.noplayer").replace("&", "§"));
		} else {
			player2.sendMessage(instance.getConfig().getString("settings.radiusitem.completed-message").replace("&", "§"));
		}
		if (instance.getConfig().getBoolean("settings.radiusitem.effects")) {
			// Only the first configured effect is applied; every branch below returns.
			for (final String s2 : instance.getConfig().getStringList("settings.radiusitem.potion-effects")) {
				PotionEffectType effect;
				try {
					// getByName returns null for a name it does not know. The null check below
					// then ends the command without applying anything.
					effect = PotionEffectType.getByName(s2);
				}catch(final Exception ex) {
					ex.printStackTrace();
					return false;
				}
				if (effect == null) {
					return true;
				}
				// The duration is in ticks, so 200 lasts 10 seconds at 20 ticks per second. The
				// level is the zero-based amplifier, so 1 gives level II.
				nrbPlayers.forEach(p -> Bukkit.getPlayer(p).addPotionEffect(new PotionEffect(effect, instance.getConfig().getInt("settings.radiusitem.potion-effect-duration"), instance.getConfig().getInt("settings.radiusitem.potion-effect-level"))));
				if(instance.getConfig().getBoolean("settings.radiusitem.damage")) {
					// Damage is applied after the effect, with the configured int widened to the
					// double that damage takes.
					nrbPlayers.forEach(p -> Bukkit.getPlayer(p).damage(instance.getConfig().getInt("settings.radiusitem.damage-player")));
					return true;
				}
				return true;
			}
		}
		// Reached when effects are disabled or the potion-effects list is empty, so only the
		// messages above were sent.
		return true;
	}
}
