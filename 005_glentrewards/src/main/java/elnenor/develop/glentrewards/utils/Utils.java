/*
 * Small player helpers that parse compact config strings into a sound or a title.
 */
package elnenor.develop.glentrewards.utils;

import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class Utils {
	/**
	 * Returns some online player, or null when nobody is online.
	 */
	public static Player serverPlayer() {
		Optional<? extends Player> player = Bukkit.getOnlinePlayers().stream().findFirst();
		if(!player.isPresent()) return null;
		return player.get();
	}
	/**
	 * The format is name:volume:pitch, where name must be a Sound constant name.
	 */
	public static void playSound(Player p, String soundData) {
		if(p == null || soundData == null) return;
		String[] arr = soundData.split(":");
		p.playSound(p.getLocation(), Sound.valueOf(arr[0]), Float.parseFloat(arr[1]), Float.parseFloat(arr[2]));
	}
	/**
	 * The format is fadeIn|stay|fadeOut|title|subtitle, with times in ticks; the pipe is escaped
	 * because split takes a regex.
	 */
	public static void sendTtile(Player p, String titleData) {
		if(p == null || titleData == null) return;
		String[] arr = titleData.split("\\|");
		p.sendTitle(arr[3], arr[4], Integer.parseInt(arr[0]), Integer.parseInt(arr[1]), Integer.parseInt(arr[2]));
	}
}
