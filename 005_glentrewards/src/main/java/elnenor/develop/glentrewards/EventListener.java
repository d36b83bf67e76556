/*
 * Writes the cached reward state from Command back to MySQL, either when a player quits or for
 * every online player through save(). It then removes that state from the caches so the next menu
 * opening reloads it. The streak row is updated or inserted in the per-server table, and the
 * cooldowns are replaced as a whole in the delay table.
 */
package elnenor.develop.glentrewards;

import elnenor.develop.glentrewards.utils.MySQL;

import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class EventListener implements Listener {

	@EventHandler
	public void quit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		save(p);
	}

	public static void save() {
		for (Player p : Bukkit.getOnlinePlayers()) {
			save(p);
		}
	}

	public static void save(Player p) {
		if (Command.player.containsKey(p.getName())) { // Обновляем наградные дни
			try {
				String serverName = Main.getInstance().getServerName();
				// An existing row means UPDATE; otherwise a row is inserted for the player.
				if (MySQL.executeQuery("SELECT * FROM %s WHERE `player` = '%s'", serverName, escape(p.getName())).next()) {
					MySQL.execute("UPDATE %s SET day = %s, lastget = %s WHERE `player` = '%s'",
							serverName, Command.player.get(p.getName()).get("day")+"", Command.player.get(p.getName()).get("lastget")+"", escape(p.getName()));
				} else {
					MySQL.execute("INSERT INTO %s (player, day, lastget) VALUES ('%s', %s, %s)",
							serverName, escape(p.getName()), Command.player.get(p.getName()).get("day")+"", Command.player.get(p.getName()).get("lastget")+"");
				}
				Command.player.remove(p.getName());
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
		
		if (Command.delay.containsKey(p.getName())) {
			// All stored cooldowns are deleted first so expired or removed entries do not linger,
			// then each cached entry is inserted.
			MySQL.execute("DELETE FROM delay WHERE `player` = '%s'", escape(p.getName()));
			for (String key : Command.delay.get(p.getName()).keySet()) {
				MySQL.execute("INSERT INTO delay (player, reward, timeleft) VALUES ('%s', '%s', %s)",
						escape(p.getName()), escape(key), Command.delay.get(p.getName()).get(key)+"");
			}
			Command.delay.remove(p.getName());
		}
	}

	private static String escape(String value) {
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
