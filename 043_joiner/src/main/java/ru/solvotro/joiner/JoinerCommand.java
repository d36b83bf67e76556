/*
 * Handles the joiner command, which only a player holding the permission named in config may use;
 * the first argument, matched without case, picks set or clear. Both branches load db.yml from the
 * data folder, change the entry keyed by the sender's name and save it back; the join listener
 * reads the same file. All reply texts come from config.yml, with & turned into §.
 */
package ru.solvotro.joiner;

import java.io.File;
import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class JoinerCommand implements CommandExecutor {
	JavaPlugin plugin;
        public JoinerCommand(JavaPlugin plugin) {
                this.plugin = plugin;
        }
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage(plugin.getConfig().getString("messages.noplayer").replace("&", "§"));
			return true;
		}
		// The permission node itself comes from config, so changing the "permission" key changes
		// who may run the command.
		if(!sender.hasPermission(plugin.getConfig().getString("permission"))) {
			sender.sendMessage(plugin.getConfig().getString("messages.noperms").replace("&", "§"));
			return true;
		}
		if(args.length == 0) {
			sender.sendMessage(plugin.getConfig().getString("messages.usage").replace("&", "§"));
			return true;
		}
		switch(args[0].toLowerCase()) {
		case "set": 
			File dbfile = new File(plugin.getDataFolder()+File.separator+"db.yml");
			YamlConfiguration db = YamlConfiguration.loadConfiguration(dbfile);
			Player p = (Player) sender;
			StringBuffer sb = new StringBuffer();
			// Every argument after the subcommand is followed by one space, so "/joiner set Hi
			// all" gives "Hi all " with a trailing space.
			for(int i = 1;i<args.length;i++) sb.append(args[i]+" ");
			String set = plugin.getConfig().getString("form");
			String custom = sb.toString();
			// The form template wraps the custom text. The result is stored with & intact, and
			// colour is applied only when it is shown.
			set = set.replace("$custom_message$", custom);
			db.set(p.getName(), set);
			try {
				db.save(dbfile);
			} catch (IOException e) {
				// If saving fails, the trace is printed but the success reply below is still sent.
				e.printStackTrace();
			}
			sender.sendMessage(plugin.getConfig().getString("messages.set").replace("&", "§").replace("$finaltext$", set.replace("&", "§")));
			break;
		case "clear":
			// p, dbfile and db were declared in the set case; switch cases share one scope, so
			// they are reused here.
			p = (Player) sender;
			dbfile = new File(plugin.getDataFolder()+File.separator+"db.yml");
			db = YamlConfiguration.loadConfiguration(dbfile);
			if(db.contains(p.getName())) {
				db.set(p.getName(), null);
				try {
					db.save(dbfile);
				} catch (IOException e) {
					e.printStackTrace();
				}
				sender.sendMessage(plugin.getConfig().getString("messages.clear").replace("&", "§"));
			} else sender.sendMessage(plugin.getConfig().getString("messages.nojointext").replace("&", "§"));
			break;
		default:
			sender.sendMessage(plugin.getConfig().getString("messages.nosubcommand").replace("&", "§"));
		}
		// Returning true on every path stops Bukkit from printing the usage text from plugin.yml.
		return true;
	}
}
