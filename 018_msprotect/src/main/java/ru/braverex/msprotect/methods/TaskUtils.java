/*
 * Starts a repeating check that runs every 20 ticks from the first tick. It kicks op or * players
 * who are missing from the Users section and keeps reminding the rest to enter a password until
 * they are marked logged in.
 */
package ru.braverex.msprotect.methods;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import ru.braverex.msprotect.Main;
import ru.braverex.msprotect.configs.Messages;

public class TaskUtils {
	
	public static void startProtectTask() {
		Bukkit.getScheduler().runTaskTimer(Main.instance, new BukkitRunnable() {
			@Override
			public void run() {
				for (Player players : new ArrayList<Player>(Bukkit.getOnlinePlayers())) {
					if (players.isOp() || players.hasPermission("*")) {
						if (!ProtectUtils.checkUsers(players)) {
							ProtectUtils.kickNotUsers(players);
							continue;
						}
						if (!ProtectUtils.checkUserLoggined(players)) {
							players.sendMessage(TextUtils.setColor(Messages.inGame_PasswordEnter));
						}
					}
				}
			}
		}, 0, 20);
	}

}
