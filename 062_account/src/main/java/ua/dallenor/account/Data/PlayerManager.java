/*
 * Keeps each online player's kills, rating and rank in memory, keyed by player name, for the rest
 * of the plugin to read and change. On join the three values are loaded from the mysql table, or
 * seeded as zeros and a null rank when the table lacks that name. On quit they are written back in
 * one upsert. The maps are static, so every caller shares one copy, and the handlers run only
 * after the constructor has registered the instance.
 */
package ua.dallenor.account.Data;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

import ru.calrovel.api.event.gamer.AsyncGamerJoinEvent;

import ua.dallenor.account.Main;

public class PlayerManager
  implements Listener
{
  /**
   * Synchronized wrappers keep single get and put calls from interleaving between the asynchronous
   * join handler and handlers on the server thread.
   */
  private static Map<String, Integer> playercache = Collections.synchronizedMap(new HashMap<String, Integer>());
  private static Map<String, String> playerRank = Collections.synchronizedMap(new HashMap<String, String>());
  private static Map<String, Integer> playerRating = Collections.synchronizedMap(new HashMap<String, Integer>());
  
  public PlayerManager(Main plugin)
  {
    Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
  }
  
  @EventHandler
  public void onJoin(AsyncGamerJoinEvent e)
  {
    String player = e.getGamer().getName();
    if (!mysql.playerContains(player))
    {
      playercache.put(player, Integer.valueOf(0));
      playerRating.put(player, Integer.valueOf(0));
      playerRank.put(player, null);
      return;
    }
    playercache.put(player, mysql.getKills(player));
    playerRating.put(player, mysql.getRating(player));
    playerRank.put(player, mysql.getRank(player));
  }
  
  @EventHandler
  public void onQuit(PlayerQuitEvent e)
  {
    String player = e.getPlayer().getName();
    // Unboxing here expects the join handler to have filled both maps for this name.
    int kills = playercache.get(player).intValue();
    int rating = playerRating.get(player).intValue();
    // A null rank is written as an empty string, the same value mysql.getRank returns when no row
    // exists.
    if (playerRank.get(player) == null)
    {
      mysql.setStats(player, "", kills, rating);
      return;
    }
    mysql.setStats(player, playerRank.get(player), kills, rating);
  }
  
  public static Integer getKills(String player)
  {
    return playercache.get(player);
  }
  
  public static void setKills(String player, int kills)
  {
    playercache.put(player, Integer.valueOf(kills));
  }
  
  public static void setRank(String player, String rank)
  {
    playerRank.put(player, rank);
  }
  
  public static String getRank(String player)
  {
    return playerRank.get(player);
  }
  
  /**
   * Reads the server's own statistic counter, not the cached kill count kept in this class.
   */
  public static int getStatsKills(Player player)
  {
    return player.getStatistic(Statistic.PLAYER_KILLS);
  }
  
  public static int getStatsDeaths(Player player)
  {
    return player.getStatistic(Statistic.DEATHS);
  }
  
  public static int getRating(String player)
  {
    return playerRating.get(player).intValue();
  }
  
  public static void setRating(String player, int ratings)
  {
    playerRating.put(player, Integer.valueOf(ratings));
  }
  
  public static String checkRank(Player player)
  {
    return null;
  }
}
