/*
 * Writes a message to the server console, optionally prefixed with the plugin tag, after turning &
 * colour codes into section signs.
 */
package ru.braverex.msprotect.methods;

import org.bukkit.Bukkit;

import ru.braverex.msprotect.others.Names;

public class ConsoleUtils {
	
	public static void sendMessage(boolean prefix, String message) {
		if (prefix == true) {
			message = Names.PREFIX + message;
		}
		Bukkit.getConsoleSender().sendMessage(TextUtils.setColor(message));
	}

}
