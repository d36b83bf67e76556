/*
 * Credits player kills with kills and rating, announces rank promotions, and fills the rank into
 * chat. A kill counts only if the victim wears full diamond armor and the killer has fewer than
 * five credited kills of that victim. Each counted kill adds one kill and 100 rating through
 * PlayerManager. checkRating then compares the new rating with fixed thresholds, and on an exact
 * match it stores the new rank and sends the killer a banner. The per-killer victim counts live
 * only in memory in this instance.
 */
package ua.dallenor.account.Listener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

import ru.calrovel.api.event.player.PlayerKillEvent;

import ua.dallenor.account.Data.PlayerManager;
import ua.dallenor.account.Main;

public class PlayerListener
  implements Listener
{
  // For each killer, how many times each victim has been counted (capped at 5)
  private Map<Player, Map<Player, Integer>> cachekills = new HashMap();
  
  public PlayerListener(Main plugin)
  {
    Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
  }
  
  /**
   * Prints a framed promotion banner with the rank name and the kill count at which it was
   * reached. The section-sign codes set Minecraft colors and formatting.
   */
  public void sendMessage(Player player, String rank, int kills)
  {
    player.sendMessage("");
    player.sendMessage("\u00a76\u00a7l\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
    player.sendMessage("");
    player.sendMessage("               §6§l§kX§f §e§lПОВЫШЕНИЕ РАНГА §6§l§kX");
    player.sendMessage("");
    player.sendMessage("      §7Вы успешно достигли отметки §c§l" + kills + " КИЛЛОВ");
    player.sendMessage("           §7Ваш §6§lРАНГ§7 повышен до " + rank);
    player.sendMessage("");
    player.sendMessage("\u00a76\u00a7l\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
    player.sendMessage("");
  }
  
  /**
   * HIGHEST priority runs after lower-priority handlers, so any {playerRank} placeholder they put
   * in the format is already there when it is replaced.
   */
  @EventHandler(priority=EventPriority.HIGHEST)
  public void onChat(AsyncPlayerChatEvent e)
  {
    String rank = PlayerManager.getRank(e.getPlayer().getName());
    // A player with no rank gets the placeholder removed rather than shown as the word null.
    e.setFormat(e.getFormat().replace("{playerRank}", rank == null ? "" : rank));
  }
  
  @EventHandler
  public void playerKills(PlayerKillEvent e)
  {
    Player killer = e.getKiller();
    Player player = e.getPlayer();
    String name = killer.getName();
    // The maps are keyed by Player objects, and a player who rejoins gets a new object. Both the
    // outer keys and the inner victim keys are therefore moved onto this event's objects before
    // any lookup.
    rekey(this.cachekills, killer);
    rekey(this.cachekills, player);
    for (Map<Player, Integer> victims : this.cachekills.values()) {
      rekey(victims, killer);
      rekey(victims, player);
    }
    if (this.cachekills.get(killer) != null)
    {
      Integer victimKills = this.cachekills.get(killer).get(player);
      // A missing count means no credited kills yet for this pair.
      if (victimKills != null && victimKills.intValue() >= 5) {
        return;
      }
      System.out.println("null");
    }
    System.out.println("null2");
    if (player.getEquipment().getBoots() == null) {
      return;
    }
    if (player.getEquipment().getHelmet() == null) {
      return;
    }
    if (player.getEquipment().getChestplate() == null) {
      return;
    }
    if (player.getEquipment().getLeggings() == null) {
      return;
    }
    if (!player.getEquipment().getBoots().getType().equals(Material.DIAMOND_BOOTS)) {
      return;
    }
    if (!player.getEquipment().getHelmet().getType().equals(Material.DIAMOND_HELMET)) {
      return;
    }
    if (!player.getEquipment().getChestplate().getType().equals(Material.DIAMOND_CHESTPLATE)) {
      return;
    }
    if (!player.getEquipment().getLeggings().getType().equals(Material.DIAMOND_LEGGINGS)) {
      return;
    }
    // A first counted kill creates the killer's victim map with a count of 1. Otherwise
    // getOrDefault starts a new victim at 0 and adds 1. Both branches add one kill and 100 rating
    // before checkRating reads them, so their order does not matter.
    if (this.cachekills.get(killer) == null)
    {
      this.cachekills.put(killer, new HashMap());
      ((Map)this.cachekills.get(killer)).put(player, Integer.valueOf(1));
      PlayerManager.setRating(name, PlayerManager.getRating(name) + 100);
      PlayerManager.setKills(name, 1 + PlayerManager.getKills(name).intValue());
      checkRating(name, killer);
    }
    else
    {
      ((Map)this.cachekills.get(killer)).put(player, Integer.valueOf(1 + this.cachekills.get(killer).getOrDefault(player, 0).intValue()));
      System.out.println("null3");
      PlayerManager.setKills(name, 1 + PlayerManager.getKills(name).intValue());
      PlayerManager.setRating(name, PlayerManager.getRating(name) + 100);
      checkRating(name, killer);
    }
  }
  
  /**
   * Moves each entry whose key has p's UUID but is a different object onto p. The key set is
   * copied first so the map can be changed while looping.
   */
  private static <V> void rekey(Map<Player, V> map, Player p)
  {
    for (Player old : new ArrayList<Player>(map.keySet())) {
      if (old != p && old.getUniqueId().equals(p.getUniqueId())) {
        map.put(p, map.remove(old));
      }
    }
  }
  
  private void checkRating(String name, Player killer)
  {
    // Each counted kill adds 100, so equality catches a threshold on the kill that reaches it. For
    // example, 900 plus one kill gives 1000 and the first rank, while 1100 matches nothing.
    if (PlayerManager.getRating(name) == 1000)
    {
      sendMessage(killer, "§f§lРекрут", PlayerManager.getKills(name).intValue());
      PlayerManager.setRank(name, "§f§lРекрут");
    }
    if (PlayerManager.getRating(name) == 5000)
    {
      sendMessage(killer, "§5§lСтраж", PlayerManager.getKills(name).intValue());
      PlayerManager.setRank(name, "§5§lСтраж");
    }
    if (PlayerManager.getRating(name) == 10000)
    {
      sendMessage(killer, "§a§lРыцарь", PlayerManager.getKills(name).intValue());
      PlayerManager.setRank(name, "§a§lРыцарь");
    }
    if (PlayerManager.getRating(name) == 20000)
    {
      sendMessage(killer, "§e§lГерой", PlayerManager.getKills(name).intValue());
      PlayerManager.setRank(name, "§e§lГерой");
    }
    if (PlayerManager.getRating(name) == 25000)
    {
      sendMessage(killer, "§b§lЛегенда", PlayerManager.getKills(name).intValue());
      PlayerManager.setRank(name, "§b§lЛегенда");
    }
    if (PlayerManager.getRating(name) == 30000)
    {
      sendMessage(killer, "§4§lВластелин", PlayerManager.getKills(name).intValue());
      PlayerManager.setRank(name, "§4§lВластелин");
    }
    if (PlayerManager.getRating(name) == 40000)
    {
      sendMessage(killer, "§6§lБожество", PlayerManager.getKills(name).intValue());
      PlayerManager.setRank(name, "§6§lБожество");
    }
  }
}
