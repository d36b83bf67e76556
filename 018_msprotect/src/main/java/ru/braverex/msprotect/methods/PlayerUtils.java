/*
 * Thin helpers over a Player: its IP address as text, kicking with a message, and a check against
 * the current online-player collection.
 */
package ru.braverex.msprotect.methods;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerUtils {
	
	public static String getIP(Player p) {
		return p.getAddress().getAddress().getHostAddress();
	}
	
	public static void kickPlayer(Player p, String msg) {
		p.kickPlayer(msg);
	}
	
	public static boolean isOnline(Player p) {
		if (Bukkit.getOnlinePlayers().contains(p)) {
			return true;
		}
		return false;
	}

}
