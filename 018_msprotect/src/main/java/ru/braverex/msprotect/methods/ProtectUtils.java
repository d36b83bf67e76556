/*
 * Gates operators behind a login. Players with op or the * permission must appear under Users in
 * the plugin config, and each login is tracked in the shared HashMaps keyed by display name.
 * setPassword stores a pending password, either the configured one or a random one sent to the
 * player's VK ID. setUserLoggined removes that password once the login is recorded. The kick
 * helpers build multi-line kick screens from message lists.
 */
package ru.braverex.msprotect.methods;

import org.bukkit.entity.Player;

import ru.braverex.msprotect.Main;
import ru.braverex.msprotect.configs.Config;
import ru.braverex.msprotect.configs.Messages;
import ru.braverex.msprotect.others.HashMaps;

public class ProtectUtils {
	
	public static boolean checkPermissions(Player p) {
		if (!p.isOp() && !p.hasPermission("*")) {
			return false;
		}
		return true;
	}
	
	public static boolean checkUserLoggined(Player p) {
		if (HashMaps.PlayerLoggined.containsKey(p.getDisplayName())) {
			return true;
		}
		return false;
	}
	
	public static void setUserLoggined(Player p) {
		HashMaps.PlayerLoggined.put(p.getDisplayName(), 1);
		HashMaps.PlayerPassword.remove(p.getDisplayName());
	}
	
	public static void setUserNotLoggined(Player p) {
		HashMaps.PlayerLoggined.remove(p.getDisplayName());
	}
	
	/**
	 * True when the player's current IP is in the list stored at Users.<display name>.IP.
	 */
	public static boolean checkIPSession(Player p) {
		if (Main.instance.getConfig().getStringList("Users." + p.getDisplayName() + ".IP").contains(PlayerUtils.getIP(p))) {
			return true;
		}
		return false;
	}
	
	/**
	 * In each line, %s is replaced by the configured attempt count and the line is coloured. Lines
	 * are joined with a newline after each one, including the last.
	 */
	public static void kickWrong(Player p) {
		String kick = "";
		for (String l : Messages.inGame_KickWrong) {
			l = l.replace("%s", String.valueOf(Config.Settings_Attempts));
			l = TextUtils.setColor(l);
			kick = kick + l + "\n";
		}
		PlayerUtils.kickPlayer(p, kick);
	}
	
	public static void kickNotUsers(Player p) {
		String kick = "";
		for (String l : Messages.inGame_NotUsers) {
			kick = kick + TextUtils.setColor(l) + "\n";
		}
		PlayerUtils.kickPlayer(p, kick);
	}
	
	public static boolean checkUsers(Player p) {
		if (Main.instance.getConfig().getConfigurationSection("Users").contains(p.getDisplayName())) {
			return true;
		}
		return false;
	}
	
	public static boolean existsPassword(Player p) {
		if (HashMaps.PlayerPassword.containsKey(p.getDisplayName())) {
			return true;
		} else {
			return false;
		}
	}
	
	public static void setPassword(Player p) {
		if (Config.Settings_Type.equalsIgnoreCase("Config")) {
			HashMaps.PlayerPassword.put(p.getDisplayName(), Config.Settings_Password);
		} else {
			HashMaps.PlayerPassword.put(p.getDisplayName(), TextUtils.createRandom());
			String msg = "";
			for (String l : Messages.inGroup_Password) {
				l = l.replace("{password}", HashMaps.PlayerPassword.get(p.getDisplayName()));
				l = l.replace("{ip}", p.getAddress().getAddress().getHostAddress());
				msg = msg + l + "\n";
			}
			VKUtils.sendMessage(p.getDisplayName(), msg);
		}
	}

}
