/*
 * Watches players, commands and LuckPerms node changes on the server. Player commands,
 * console-style senders, remote console commands and node events (tagged LUCKPERMS) all go through
 * logCommand. Its behaviour is set per lowercased sender name under commands.log in the config:
 * ignore prefixes, console echo, a MySQL table, a VK notification and a purchase check. On join,
 * players not listed as admins go through hardCheckPlayer, which strips permissions outside the
 * allowed prefixes and removes operator status, then reports what it took. Node grants outside
 * those prefixes are also batched into one notification through the shared scheduler and lines
 * fields.
 */
package elnenor.develop.glentlogs;

import elnenor.develop.glentlogs.utils.MySQL;
import elnenor.develop.glentlogs.utils.VK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.context.ImmutableContextSet;
import net.luckperms.api.event.node.NodeAddEvent;
import net.luckperms.api.event.node.NodeClearEvent;
import net.luckperms.api.event.node.NodeRemoveEvent;
import net.luckperms.api.model.user.User;
import net.luckperms.api.node.Node;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.RemoteServerCommandEvent;
import org.bukkit.event.server.ServerCommandEvent;

public class CheckListener implements Listener {
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void join(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		
		// Join statistics are counted for every player, admins included, before the admin check
		// runs.
		DayStatistic.join(p);
		
		List<String> admins = Main.getInstance().getConfig().getStringList("admins");
		boolean admin;
		
		// An admin entry matches either the bare UUID, which exempts the player from any address,
		// or the form "<uuid>:<ip>", which exempts them only when they join from that address.
		if (admins.contains(p.getUniqueId().toString())) {
			admin = true;
		} else if (admins.contains(p.getUniqueId().toString() + ":" + p.getAddress().getAddress().getHostAddress())) {
			admin = true;
		} else
			admin = false;
		
		if (!admin) {
			hardCheckPlayer(p);
		}
	}
	
	/**
	 * LOWEST priority records the command before other listeners handle it. The player's name goes
	 * into the text, while the config section is always "player".
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void ServerCommandEvent(PlayerCommandPreprocessEvent e) {
		logCommand("PLAYER", e.getPlayer().getName() + ": " + e.getMessage());
	}
	
	@EventHandler
	public void ServerCommandEvent(ServerCommandEvent e) {
		// The sender's name picks the config section; for the server console, whose name is
		// CONSOLE, that is commands.log.console.
		logCommand(e.getSender().getName(), e.getCommand());
	}
	
	@EventHandler
	public void RemoteServerCommandEvent(RemoteServerCommandEvent e) {
		logCommand(e.getSender().getName(), e.getCommand());
	}
	
	public static void logCommand(String name, String command) {
		String nameLower = name.toLowerCase();
		// Cutting the plugin's own folder off its data path leaves the server's directory, so
		// "/srv/lobby/plugins/GlentLogs" becomes "/srv/lobby" and names the server the entry came
		// from.
		String filePath = Main.getInstance().getDataFolder().getAbsolutePath().replace("/plugins/GlentLogs", "");
		
		FileConfiguration config = Main.getInstance().getConfig();
		List<String> ignoreList = config.getStringList("commands.log." + nameLower + ".ignore");
		
		// One word of the command starting with any ignore prefix drops the whole entry before any
		// output. With ignore "/login", the command "/login secret" is neither printed, stored nor
		// sent.
		for(String ignore : ignoreList) {
			for(String arg : command.split(" "))
				if (arg.startsWith(ignore)) return;
		}
		
		if (config.getBoolean("commands.log." + nameLower + ".out-println"))
			System.out.println("§e" + name + ": " + command);
		
		// Without a write-log table name for this sender nothing is stored, but the notification
		// and purchase steps still follow.
		String logTable = config.getString("commands.log." + nameLower + ".write-log");
		if (logTable != null) {
			// MySQL.execute escapes the quotes of the command, which is placed inside a quoted SQL literal
			MySQL.execute(
					"INSERT INTO %s(" +
						"date, " +
						"filepath, " +
						"type, " +
						"command" +
					") VALUES (" +
						"'%s', " +
						"'%s', " +
						"'%s', " +
						"'%s'" +
					")", new String[] {
							logTable,
							new SimpleDateFormat("dd-MM-yyy | HH:mm:ss").format(new Date().getTime()),
							filePath,
							nameLower,
							command
			});
		}
		
		if (config.getBoolean("commands.log." + nameLower + ".notification")) {
			// The commands.message template fills %filePath%, %command% and %sender%. It uses the
			// sender name in its original case, while the table stores the lowercased one.
			VK.notification(config.getString("commands.message")
					.replace("%filePath%", filePath)
					.replace("%command%", command)
					.replace("%sender%", name));
		}
		
		if (config.getBoolean("commands.log." + nameLower + ".pruchases")) {
			Pruchases.check(command);
		}
	}
	
	/**
	 * Task id of the queued batched notification, or -1 when none is queued. It is shared with
	 * lines across all nodeAddEvent calls.
	 */
	static int scheduler = -1;
	/**
	 * Grant descriptions collected since the last notification; the task replaces the list with a
	 * new one after it runs.
	 */
	static List<String> lines = new ArrayList<String>();
	
	public static void nodeAddEvent(NodeAddEvent e) {
		Node node = e.getNode();
		String permission = node.getKey(); boolean blackGive = true;
		// A key counts as a grant to report only when it starts with none of the allowed prefixes.
		// An empty prefix list makes every key reportable.
		for(String element : Main.getInstance().getPermissions()) {
			if (permission.startsWith(element)) {
				blackGive = false;
				break;
			}
		}
		
		String line = e.getTarget().getIdentifier().getType() + " (" + e.getTarget().getFriendlyName() + "): " + e.getNode().getKey() + " = " + e.getNode().getValue();
		if (blackGive) {
			lines.add(line);
			
			// Each new reportable grant cancels the queued task and queues a fresh one 20 ticks
			// later, so grants arriving less than about a second apart go out in one message.
			if (scheduler != -1)
				Bukkit.getScheduler().cancelTask(scheduler);
			scheduler = Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getInstance(), new Runnable() {
				public void run() {
					if (lines.size() > 0) {
						VK.notification(Main.getInstance().getConfig().getString("legacy-permissions.give")
								.replace("%filePath%", Main.getInstance().getDataFolder().getAbsolutePath().replace("/plugins/GlentLogs", ""))
								.replace("%permissions%", String.join("\n - " , lines)));
					}
					lines = new ArrayList<String>();
					scheduler = -1;
				}
			}, 20);
		}
		// Every added node is logged, allowed or not, under the luckperms sender section.
		String command = "node-add | " + line;
		logCommand("LUCKPERMS", command);
	}
	
	public static void nodeClearEvent(NodeClearEvent e) {
		String command = "node-clear | " + e.getTarget().getIdentifier().getType() + " (" + e.getTarget().getFriendlyName() + "): " + String.join(", ", e.getNodes().stream().map(t -> t.getKey()).collect(Collectors.toList()));
		logCommand("LUCKPERMS", command);
	}
	
	public static void nodeRemoveEvent(NodeRemoveEvent e) {
		String command = "node-remove | " + e.getTarget().getIdentifier().getType() + " (" + e.getTarget().getFriendlyName() + "): " + e.getNode().getKey() + " = " + e.getNode().getValue();
		logCommand("LUCKPERMS", command);
	}
	
	public static void hardCheckPlayer(Player p) {
		LuckPerms api = Main.getInstance().getAPI();
		List<String> blackList = new ArrayList<String>();
		if (api != null) {
			User user = api.getUserManager().getUser(p.getUniqueId());
			
			// Nodes are checked in every context set, so a grant limited to one server or world is
			// removed as well.
			Map<ImmutableContextSet, Collection<Node>> map = user.data().toMap();
			
			for(ImmutableContextSet key : map.keySet()) {
				for(Node node : map.get(key)) {
					
					String permission = node.getKey(); boolean blackGive = true;
					for(String element : Main.getInstance().getPermissions()) {
						if (permission.startsWith(element)) {
							blackGive = false;
							break;
						}
					}
					// A key outside the allowed prefixes is removed from the user and recorded for
					// the report. The user is saved only when at least one key was removed.
					if (blackGive) {
						user.data().remove(node);
						blackList.add(permission);
					}
				}
			}
			
			if (blackList.size() > 0)
				api.getUserManager().saveUser(user);
		} else {
			// Without the LuckPerms API, the check asks for a made-up permission of 16 to 23
			// characters. It draws code points 48 to 122 and keeps only 0-9, A-Z and a-z. A player
			// who holds a name nobody could have granted on purpose has some grant covering every
			// permission, so they are banned by name and kicked.
			String permission = new Random().ints(48, 123)
					.filter(i -> (i >= 48 && i <= 57) || (i >= 65 && i <= 90) || (i >= 97 && i <= 122))
					.limit(new Random().nextInt(8) + 16)
					.collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append)
					.toString();
			if (p.hasPermission(permission)) {
				blackList.add("{random:" + permission + "}");
				
				Bukkit.getBanList(BanList.Type.NAME).addBan(p.getName(), "§4Спасибо за обнаруженную дырку! Наряд уже выехал!", null, null);
				p.kickPlayer("§4Спасибо за обнаруженную дырку! Наряд уже выехал!");
			}
		}
		// Operator status is removed on either path, and the report notes it as {op}.
		if (p.isOp()) {
			p.setOp(false);
			blackList.add("{op}");
		}
		// The report fills legacy-permissions.message with the removed keys and the {random:...}
		// and {op} entries, together with the player's name, address and UUID.
		if (blackList.size() > 0) {
			VK.notification(Main.getInstance().getConfig().getString("legacy-permissions.message")
					.replace("%filePath%", Main.getInstance().getDataFolder().getAbsolutePath().replace("/plugins/GlentLogs", ""))
					.replace("%player%", p.getName())
					.replace("%permissions%", String.join("\n - " , blackList))
					.replace("%ip%", p.getAddress().getAddress().getHostAddress())
					.replace("%uuid%", p.getUniqueId().toString()));
		}
	}
	
	/**
	 * Applies the same ban, de-op and report as the fallback branch of hardCheckPlayer. Here the
	 * caller supplies the probe permission, and no LuckPerms nodes are examined.
	 */
	public static void liteCheckPlayer(Player p, String permission) {
		List<String> blackList = new ArrayList<String>();
		if (p.hasPermission(permission)) {
			blackList.add("{random:" + permission + "}");
			
			Bukkit.getBanList(BanList.Type.NAME).addBan(p.getName(), "§4Спасибо за обнаруженную дырку! Наряд уже выехал!", null, null);
			p.kickPlayer("§4Спасибо за обнаруженную дырку! Наряд уже выехал!");
		}
		if (p.isOp()) {
			p.setOp(false);
			blackList.add("{op}");
		}
		if (blackList.size() > 0) {
			VK.notification(Main.getInstance().getConfig().getString("legacy-permissions.message")
					.replace("%filePath%", Main.getInstance().getDataFolder().getAbsolutePath().replace("/plugins/GlentLogs", ""))
					.replace("%player%", p.getName())
					.replace("%permissions%", String.join("\n - " , blackList))
					.replace("%ip%", p.getAddress().getAddress().getHostAddress())
					.replace("%uuid%", p.getUniqueId().toString()));
		}
	}
	
}
