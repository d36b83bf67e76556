/*
 * PlaceholderAPI expansion named cubeclans that returns clan tags: tag_<key> for a given clan,
 * clan for the player's tag and clansb for the player's unformatted tag with bold codes removed;
 * any other request returns "".
 */
package dallara.cube.clans;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class Placeholder extends PlaceholderExpansion {

    @Override
    public String onPlaceholderRequest(Player p, String ind) {
    	if (p == null) return "";
    	if (ind == null) return "";
    	// Any identifier containing "tag" is split on "_", so "tag_1700" looks up clan key 1700.
    	if (ind.contains("tag")) {
    		String[] arr = ind.split("_");
    		return sqlite.getClanTag(Long.parseLong(arr[1]));
    	}
        if(ind.equals("clansb")){
        	return sqlite.getClanTagNoFormat(p).replace("§l", "").replace("§L", "");
        }
        
        if(ind.equals("clan")) {
        	return sqlite.getClanTag(p);
        }
        
        return "";
    }
    
    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getPlugin() {
        return "CubeClans";
    }

    @Override
    public String getIdentifier() {
        return "cubeclans";
    }

    @Override
    public String getAuthor() {
        return "ClanDev";
    }
}
