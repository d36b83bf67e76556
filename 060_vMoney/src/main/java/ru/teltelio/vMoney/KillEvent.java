/*
 * Rewards a player for killing an entity, using the static config, entity table and Vault economy
 * held by Main. When an entity dies to a player killer outside the disabled worlds, its type is
 * matched case-insensitively against the top-level keys of the entity table. An enabled match
 * either moves a percentage of a slain player's balance to the killer or pays the killer a random
 * amount from a "min-max" range. A sound then plays, and each configured action line, chosen by
 * its bracketed prefix, has its placeholders filled and is sent as a chat message, title, action
 * bar or console command.
 */
package ru.teltelio.vMoney;

import java.util.Random;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class KillEvent implements Listener {
	@EventHandler
	public void onKill(EntityDeathEvent e) {
		// Deaths with no player killer earn nothing, so environmental kills and kills by mobs stop
		// here.
		if(e.getEntity().getKiller() == null || (e.getEntity().getKiller() instanceof Player == false)) return;
		Player k = e.getEntity().getKiller();
		// The disabled-worlds check uses the killer's world, not the victim's.
		if(Main.inst.getConfig().getStringList("disabled-worlds").contains(k.getWorld().getName())) return;
		// Keys are compared with the type name in lower case, so "zombie" and "ZOMBIE" both match
		// ZOMBIE; keys that differ only in case would each pay out.
		for(String s : Main.entities.getConfigurationSection("").getKeys(false)) {
			if(s.toLowerCase().equals(e.getEntity().getType().name().toLowerCase()) && Main.entities.getBoolean(s + ".enable")) {
				if(s.equalsIgnoreCase("PLAYER")) {
					// Killing a player transfers a percentage of the victim's balance to the killer
					int p = Integer.valueOf(Main.entities.getString(s + ".money").replace("%", ""));
					int pmoney = (int) Main.econ.getBalance((OfflinePlayer) e.getEntity());
					// The balance is cut to an int first and division is integer: a balance of
					// 1999.9 at 25% gives 1999*25/100 = 499.
					int value = pmoney*p/100;
					// The same amount is withdrawn from the victim and deposited to the killer.
					Main.econ.withdrawPlayer((OfflinePlayer) e.getEntity(), value);
					Main.econ.depositPlayer(k, value);
					int volume = 10;
					int pitch = 1;
					// The sound name must exactly match a Sound constant, or valueOf throws
					// IllegalArgumentException; volume is 10 and pitch is 1.
					k.playSound(k.getLocation(), Sound.valueOf(Main.inst.getConfig().getString("sound")), volume, pitch);
					// "-entity" prefixes target the slain player, "-killer" prefixes target the
					// killer, and "[console]" runs the line as a command from the server console.
					for(String l : Main.inst.getConfig().getStringList("money-add-action")) { 
						if(l.startsWith("[message-entity]")) {
							// Both forms of the prefix are removed, with and without a following
							// space.
							l = l.replace("[message-entity] ", "").replace("[message-entity]", "");
							// "&" becomes "§" so that legacy color codes render.
							l = l.replace("&", "§");
							l = l.replace("{killer}", k.getName());
							l = l.replace("{money}", value + "");
							e.getEntity().sendMessage(l);
						}
						if(l.startsWith("[title-entity]")) {
							l = l.replace("[title-entity] ", "").replace("[title-entity]", "");
							l = l.replace("&", "§");
							l = l.replace("{killer}", k.getName());
							l = l.replace("{money}", value + "");
							// The title line must contain "%nl"; the text before it is the title
							// and the text after it is the subtitle.
							String[] l2 = l.split("%nl");
							((Player)e.getEntity()).sendTitle(l2[0],l2[1]);
						}
						if(l.startsWith("[actionbar-entity]")) {
							l = l.replace("[actionbar-entity] ", "").replace("[actionbar-entity]", "");
							l = l.replace("&", "§");
							l = l.replace("{killer}", k.getName());
							l = l.replace("{money}", value + "");
							((Player) e.getEntity()).spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(l));
						}
						if(l.startsWith("[message-killer]")) {
							l = l.replace("[message-killer] ", "").replace("[message-killer]", "");
							l = l.replace("&", "§");
							l = l.replace("{entity}", e.getEntity().getName());
							l = l.replace("{money}", value + "");
							k.sendMessage(l);
						}
						if(l.startsWith("[title-killer]")) {
							l = l.replace("[title-killer] ", "").replace("[title-killer]", "");
							l = l.replace("&", "§");
							l = l.replace("{entity}", e.getEntity().getName());
							l = l.replace("{money}", value + "");
							String[] l2 = l.split("%nl");
							k.sendTitle(l2[0],l2[1]);
						}
						if(l.startsWith("[actionbar-killer]")) {
							l = l.replace("[actionbar-killer] ", "").replace("[actionbar-killer]", "");
							l = l.replace("&", "§");
							l = l.replace("{entity}", e.getEntity().getName());
							l = l.replace("{money}", value + "");
							k.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(l));
						}
						if(l.startsWith("[console]")) {
							l = l.replace("[console] ", "").replace("[console]", ""); 
							l = l.replace("&", "§");
							l = l.replace("{money}", value + "");
							l = l.replace("{entity}", e.getEntity().getName());
							l = l.replace("{killer}", k.getName() + "");
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), l);
						}
					}
				}else {
					// For other entities "money" is an inclusive range: "5-10" gives nextInt(6)+5,
					// a value from 5 to 10.
					Random rnd = new Random();
					String[] p = Main.entities.getString(s + ".money").split("-");
					int min = Integer.valueOf(p[0]);
					int max = Integer.valueOf(p[1]);
					int value = rnd.nextInt((max - min) + 1) + min;
					Main.econ.depositPlayer(k, value);
					int volume = 10;
					int pitch = 1;
					k.playSound(k.getLocation(), Sound.valueOf(Main.inst.getConfig().getString("sound")), volume, pitch);
					for(String l : Main.inst.getConfig().getStringList("money-add-action")) {
						if(l.startsWith("[message-killer]")) {
							l = l.replace("[message-killer] ", "").replace("[message-killer]", "");
							l = l.replace("&", "§");
							// "{entity}" takes the optional display name from the entity table,
							// falling back to the enum type name.
							if(Main.entities.contains(s + ".display")) {
								l = l.replace("{entity}", Main.entities.getString(s + ".display"));
							}else {
								l = l.replace("{entity}", e.getEntity().getType().name());
							}
							l = l.replace("{money}", value + "");
							k.sendMessage(l);
						}
						if(l.startsWith("[title-killer]")) {
							l = l.replace("[title-killer] ", "").replace("[title-killer]", "");
							l = l.replace("&", "§");
							if(Main.entities.contains(s + ".display")) {
								l = l.replace("{entity}", Main.entities.getString(s + ".display"));
							}else {
								l = l.replace("{entity}", e.getEntity().getType().name());
							}
							l = l.replace("{money}", value + "");
							String[] l2 = l.split("%nl");
							k.sendTitle(l2[0],l2[1]);
						}
						if(l.startsWith("[actionbar-killer]")) {
							l = l.replace("[actionbar-killer] ", "").replace("[actionbar-killer]", "");
							l = l.replace("&", "§");
							if(Main.entities.contains(s + ".display")) {
								l = l.replace("{entity}", Main.entities.getString(s + ".display"));
							}else {
								l = l.replace("{entity}", e.getEntity().getType().name());
							}
							l = l.replace("{money}", value + "");
							k.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(l));
						}
						if(l.startsWith("[console]")) {
							l = l.replace("[console] ", "").replace("[console]", "");
							l = l.replace("&", "§");
							l = l.replace("{money}", value + "");
							if(Main.entities.contains(s + ".display")) {
								l = l.replace("{entity}", Main.entities.getString(s + ".display"));
							}else {
								l = l.replace("{entity}", e.getEntity().getType().name());
							}
							l = l.replace("{killer}", k.getName() + "");
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), l);
						}
					}
				}
			}
		}
	}
}
