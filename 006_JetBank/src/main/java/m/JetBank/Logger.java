package m.JetBank;

import org.bukkit.Bukkit;

/**
 * Lines on the console, marked with the plugin's name; error also serves before Main.inst is set.
 */
public class Logger {

	public static void info(String text) {
		Bukkit.getConsoleSender().sendMessage("§7[JetBank] §r" + text);
	}

	public static void error(String text) {
		Bukkit.getConsoleSender().sendMessage("§c[JetBank] ERROR: §r" + text);
	}
}
