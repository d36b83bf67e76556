/*
 * Holds static helpers for the plugin's reward actions and text. parseActions normalizes action
 * strings and splits them into a map of id to type to texts. runActions expands config references
 * in that map and passes each entry to runRewardAction, which fills placeholders and colors and
 * then broadcasts, sends a message, shows a title or runs a command. leftTime turns a timestamp
 * into Russian day, hour, minute and second phrases, and getOfflineUUID derives offline-mode
 * player UUIDs.
 */
package me.fendatro.arubles.Utils;

import com.google.common.base.Charsets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;
import me.fendatro.arubles.aRubles;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Utils {
	/**
	 * Splits the distance between unixTime and now into days, hours, minutes and seconds, keeping
	 * only the non-zero parts. Example: 3725 seconds become 62 minutes and 5 seconds, then 1 hour
	 * and 2 minutes, giving hours "1 час", minutes "2 минуты" and seconds "5 секунд".
	 */
	public static HashMap<String,String> leftTime(long unixTime,boolean future) {
		long minutes=0, hours=0, days=0;
		// In future mode, a unixTime at or below this fixed threshold is used as the remaining
		// seconds itself rather than as a timestamp.
		long seconds = future ? (unixTime-(System.currentTimeMillis()/1000)) : ((System.currentTimeMillis()/1000)-unixTime);if (unixTime <= 1590788778 && future) seconds = unixTime;
		if (seconds>=60) { long i=(int) (seconds/60); minutes=i; seconds-=i*60; }
		if (minutes>=60) { long i=(int) (minutes/60); hours=i; minutes-=i*60; }
		if (hours>=24) { long i=(int) (hours/24); days=i; hours-=i*24; }
		HashMap<String, String> out = new HashMap<String, String>();
		int tmpa = 0; 
		String msg = "";
        if (days > 0) {
        	msg = "дней";
        	// Russian plurals: numbers ending in 11 to 14 take the many-form. Otherwise a last
        	// digit of 1 takes the singular, and 2 to 4 take the few-form.
        	if (!(days % 100 >= 11 && days % 100 <= 14)) {
	        	tmpa = (int) (days%10);
	        	switch(tmpa) {
	        	case 1: msg="день";break;
	        	case 2:
	        	case 3:
	        	case 4: msg="дня";break;
	        	}
        	}
        	out.put("days", days + " " +msg);
        }
        if (hours > 0) {
        	msg = "часов";
        	// Hours stay below 24 here, so checking 11 to 14 directly matches the day rule's
        	// last-two-digits test.
        	tmpa = (hours >= 11 && hours <= 14) ? 0 : (int) (hours%10);
        	switch(tmpa) {
        	case 1: msg="час";break;
        	case 2:
        	case 3:
        	case 4: msg="часа";break;
        	}
        	out.put("hours", hours + " " + msg);
        }
        if (minutes > 0) {
        	msg = "минут";
        	tmpa = (minutes >= 11 && minutes <= 14) ? 0 : (int) (minutes%10);
        	switch(tmpa) {
        	case 1: msg+="а";break;
        	case 2:
        	case 3:
        	case 4: msg+="ы";break;
        	}
        	out.put("minutes", minutes + " " + msg);
        }
        if (seconds > 0) {
        	msg = "секунд";
        	tmpa = (seconds >= 11 && seconds <= 14) ? 0 : (int) (seconds%10);
        	switch(tmpa) {
        	case 1: msg+="а";break;
        	case 2:
        	case 3:
        	case 4: msg+="ы";break;
        	}
        	out.put("seconds", seconds + " " + msg);
        }
        return out;
	}
	
	/**
	 * Args alternate token and value. Each token is replaced literally by its value in argument
	 * order, and null values become empty text.
	 */
	public static String formatStr(String format,Object... args) {
		Map<String,Object> values = Utils.MapBuilderbuild(args);
		for(Map.Entry<String,Object> entry : values.entrySet()) {
			String key = entry.getKey();
			Object value = entry.getValue();
			if (value == null) value = "";
			format = format.replace(key, value.toString());
		}
		return format;
	}
	
	public static Map<String,Object> MapBuilderbuild(final Object... data) {
	  Map<String,Object> result = new LinkedHashMap<String,Object>();
	  // An odd number of items yields only one entry, the first item mapped to itself. Keys must
	  // be Strings, or the cast throws.
	  if (data.length % 2 != 0) {result.put(data[0].toString(),data[0]);return result;} // key value
	   String key = null;
	   Integer step = -1;
	   for (Object value : data) {
	       switch (++step % 2) {
	       case 0: 
	           if (value == null)
	               throw new IllegalArgumentException("Null key value");
	           key = (String) value; 
	           continue;
	       case 1: 
	           result.put(key, value); 
	           break;
	       }
	   }
	   return result;
	}
	
	public static void addParsed2Action(HashMap<Integer, HashMap<String, List<String>>> parsed,int id,String type,String action) {
		// parsed must already hold id. If type is absent, an empty list is added for it in the
		// map for id.
		if (!parsed.get(id).containsKey(type)) {
			HashMap<String, List<String>> typed = parsed.get(id);
			typed.put(type, new ArrayList<String>());
			parsed.put(id, typed);
		}
		parsed.get(id).get(type).add(action);
	}

	public static void runActions(CommandSender sender, List<String> actions) {
		/*
		 *  {0,{
		 *  		broadcast:[а,б],
		 *  		player:[аб,вг]
		 *  	}
		 *  }
		 */
		HashMap<Integer, HashMap<String, List<String>>> parsed = new HashMap<>();
		int id_action = 0;
		id_action = parseActions(actions, parsed, 0);
		// The clone is shallow: lists edited through it are the same lists held in parsed, while
		// ids added to parsed during the loop are not visited through it.
		HashMap<Integer, HashMap<String, List<String>>> clone_parsed = (HashMap<Integer, HashMap<String, List<String>>>) parsed.clone();
		for (Map.Entry<Integer, HashMap<String, List<String>>> x : clone_parsed.entrySet()) { 
			for (Map.Entry<String, List<String>> z : x.getValue().entrySet()) {
				for (int i = 0; i < z.getValue().size(); i++) {
					String c = z.getValue().get(i);
					// Each piece between config> markers is looked up as a config path, defaulting
					// to itself. A list value is parsed into further actions under new ids; any
					// other value replaces that piece in the text.
					for (String part : c.split("config>")) {
						if (!part.equals("")) {
							Object value = aRubles.instance.getConfig().get(part, part);
							if (value instanceof ArrayList) {
								List<String> action = new ArrayList<String>();
								for(Object v : (List<?>) value) {
									action.add(v.toString());
								}
								id_action = parseActions(action, parsed, id_action);
							} else {
								c = c.replace(part, value.toString());
							}
						}
					}
					z.getValue().set(i, c);
				}
			}
		}
		// Runs every collected action, including those added from config lists.
		for (Map.Entry<Integer, HashMap<String, List<String>>> x : parsed.entrySet()) { 
			for (Map.Entry<String, List<String>> z : x.getValue().entrySet()) {
				for (String c : z.getValue()) {
					runRewardAction(z.getKey(), c, sender);
				}
			}
		}
	}
	
	/**
	 * Flattens the map back into type:text strings.
	 */
	public static List<String> ActionsHash2List(HashMap<Integer, HashMap<String,List<String>>> parsed) {
		List<String> out = new ArrayList<String>();
		for (Map.Entry<Integer, HashMap<String, List<String>>> x : parsed.entrySet()) { 
			for (Map.Entry<String, List<String>> z : x.getValue().entrySet()) {
				for (String c : z.getValue()) {
					out.add(z.getKey()+":"+c);
				}
			}
		}
		return out;
	}
	
	/**
	 * Each entry is split on |, and every piece gets its own id starting at id_action. The next
	 * free id is returned so that later calls continue the numbering.
	 */
	public static int parseActions(List<String> actions,HashMap<Integer, HashMap<String, List<String>>> parsed,int id_action) {
		for(String x : actions) {
			List<String> pacts = Arrays.asList(x.split("\\|"));
			for (String action : pacts) {
				int id = id_action;
				action = fixTypeReward(action);
				if (!parsed.containsKey(id)) parsed.put(id, new HashMap<String,List<String>>());
				boolean types[] = {false, false, false};
				// Markers are checked in this order and only the first match counts. The text kept
				// is what follows that marker, up to any repeat of it.
				if (action.contains("broadcast:")) {
					Utils.addParsed2Action(parsed, id, "broadcast", action.split("broadcast:")[1]);
					types[0] = true;
				} else if (action.contains("title:")) {
					Utils.addParsed2Action(parsed, id, "title", action.split("title:")[1]);
					types[1] = true;
				} else if (action.contains("message:")) {
					Utils.addParsed2Action(parsed, id, "message", action.split("message:")[1]);
					types[2] = true;
				} else if (action.contains("player:")) {
					Utils.addParsed2Action(parsed, id, "player", action.split("player:")[1]);
					types[2] = true;
				}
				// Text with no other marker, such as "say hi", becomes a console command. So does
				// any text containing console:, with that marker removed.
				if ((!types[0] && !types[1] && !types[2]) || action.contains("console:")) Utils.addParsed2Action(parsed, id, "console", action.replace("console:", ""));
				++id_action;
			}
		}
		return id_action;
	}
	
	public static void runRewardAction(String type, String action, CommandSender sender) {
		// {player} and {prefix} are filled before colors and PlaceholderAPI, so their values can
		// hold color codes and placeholders.
		action = formatStr(action,  "{player}", sender.getName(), "{prefix}", aRubles.instance.getConfig().getString("messages.prefix", ""));
		action = Str2PAPI(sender, parseColor(action));
		switch(type) {
			case "broadcast":
				for(Player p : Bukkit.getOnlinePlayers()) {
					for (String line : action.split("\n")) sendMessage(p, line);
				}
				break;
			case "player":
				Bukkit.dispatchCommand(sender, action);
				break;
			case "title":
				if (sender instanceof Player) {
					// Expects "title;subtitle". The three times are in ticks for fade in, stay and
					// fade out.
					String title[] = action.split(";");
					((Player) sender).sendTitle(title[0], title[1], 10, 50, 20);
				}
				break;
			case "message":
				for (String line : action.split("\n")) sendMessage(sender, line);
				break;
			// Unknown types fall through and run as console commands.
			default:
			case "console":
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), action);
				break;
		}
	}
	
	public static void sendMessage(CommandSender p,String x) {
		x = parseColor(x);
		if (p instanceof Player) {
			x = Str2PAPI(p, x);
		}
		p.sendMessage(x);
	}
	
	public static String parseColor(String x) {
		return ChatColor.translateAlternateColorCodes('&', x);
	}
	
	public static String Str2PAPI(CommandSender p,String x) {
		// Any Exception or Error from PlaceholderAPI leaves the text unchanged.
		try {
			if (p instanceof OfflinePlayer)
				x = PlaceholderAPI.setPlaceholders((OfflinePlayer) p, x);
			else if (p instanceof Player)
				x = PlaceholderAPI.setPlaceholders((Player) p, x);
		} catch (Exception | Error e) {}
		return x;
	}
	
	public static String fixTypeReward(String action) {
		// Makes the five markers lower case, e.g. "Broadcast:" becomes "broadcast:", so
		// parseActions can match them.
		return action.replaceAll("(?i)broadcast:","broadcast:").replaceAll("(?i)title:","title:").replaceAll("(?i)message:","message:").replaceAll("(?i)player:","player:").replaceAll("(?i)console:","console:");
	}

	public static UUID getOfflineUUID(String name) {
	    // Name-based UUID of "OfflinePlayer:" plus the name, the same derivation offline-mode
	    // servers use.
	    return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(Charsets.UTF_8));
	}
}
