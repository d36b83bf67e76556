/*
 * Enforces rank rules through Bukkit events, with each player's rank kept by name in tRank.logs
 * and saved under Players.<name> in the data file. Joining seeds or reloads a player's rank. A
 * death promotes the killer one priority step once their kill count passes the current rank's
 * threshold. Player-on-player damage is blocked when the attacker's priority is above the
 * victim's.
 */
package ru.syraria;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class Events implements Listener {

    // Shared by all players: cleared once the first hit on a lower-priority player is cancelled.
    private static boolean armed = true;

    String cc(String s) {
        return ChatColor.translateAlternateColorCodes('&', s);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();

        // Only players with no data entry get a default rank. Every rank flagged as default is
        // written and saved in turn, so if several ranks carry the flag, the last one in list
        // order stays.
        if (!tRank.getData().getConfig().contains("Players." + p.getName())) {
            for (String s : tRank.ranks) {
                if (tRank.inst.getConfig().getBoolean("ranks." + s + ".default")) {
                    tRank.logs.put(e.getPlayer().getName(), s);
                    p.sendMessage(s);
                    tRank.getData().getConfig().set("Players." + p.getName() + ".rank", s);
                    tRank.getData().getConfig().set("Players." + p.getName() + ".kills", p.getStatistic(Statistic.PLAYER_KILLS));
                    tRank.getData().save();
                }
            }
        }

            // A stored rank that is not among the loaded keys leaves the player out of logs, so
            // onDamage will then cancel every hit they deal to a player.
            if (!tRank.ranks.contains(tRank.getData().getConfig().getString("Players." + p.getName() + ".rank"))) {
                p.sendMessage(cc(tRank.inst.getConfig().getString("messages.no-ranks-ongive")));
                return;
            } else {
                if (tRank.getData().getConfig().contains("Players." + p.getName())) {
                    tRank.logs.put(p.getName(), tRank.getData().getConfig().getString("Players." + p.getName() + ".rank"));
                }
            }
    }

    @EventHandler
    public void onKill(PlayerDeathEvent e) {
        Player killer = e.getEntity().getKiller();
        Player killed = e.getEntity();

        if (killer == null) return;

        // The threshold is the current rank's kills value, and a missing value reads as 0. For
        // example, a killer holding a priority 2 rank with kills 10 and 11 total player kills
        // moves to the rank whose priority is 3.
        if (killer.getStatistic(Statistic.PLAYER_KILLS) > tRank.inst.getConfig().getInt("ranks." + tRank.logs.get(killer.getName()) + ".kills")) {
            for (String s : tRank.inst.getConfig().getStringList("messages.up-rank")) {
                killer.sendMessage(cc(s));
            }

                // Only the first rank with exactly the next priority is taken. If there is none,
                // the up-rank messages are still sent and the rank stays the same.
                for (String rank : tRank.ranks) {
                    if (tRank.inst.getConfig().getInt("ranks." + rank + ".priority") == tRank.inst.getConfig().getInt("ranks." + tRank.logs.get(killer.getName()) + ".priority") + 1) {
                        tRank.logs.put(killer.getName(), rank);
                        tRank.getData().getConfig().set("Players." + killer.getName() + ".rank", rank);
                        tRank.getData().getConfig().set("Players." + killer.getName() + ".kills", killer.getStatistic(Statistic.PLAYER_KILLS));
                        tRank.getData().save();
                        break;
                    }
                }
        }
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent e) {
        if(!(e.getDamager() instanceof Player)) return;
        if(!(e.getEntity() instanceof Player)) return;
        Player damager = (Player) e.getDamager();
        Player entity = (Player) e.getEntity();

        if (!tRank.logs.containsKey(damager.getName())) {
            damager.sendMessage(cc(tRank.inst.getConfig().getString("messages.no-rank")));
            e.setCancelled(true);
            return;
        }

        String d_rank = tRank.logs.get(damager.getName());
        int d_priority = tRank.inst.getConfig().getInt("ranks." + d_rank + ".priority");
        String e_rank = tRank.logs.get(entity.getName());
        int e_priority = tRank.inst.getConfig().getInt("ranks." + e_rank + ".priority");

        // A higher-priority attacker, say priority 3 hitting priority 1, is cancelled and clears
        // the shared flag. A lower-priority attacker has the cancellation lifted only after that
        // flag has been cleared. Equal priorities leave the event as it is.
        if (d_priority > e_priority) {
            armed = false;
            e.setCancelled(true);
            damager.sendMessage(cc(tRank.inst.getConfig().getString("messages.damage-on-lowpriority")));
        } else if (d_priority < e_priority && !armed) {
            e.setCancelled(false);
        }
    }

    /**
     * Joins the lines with newlines, turns each %n into a further line break and translates &
     * colour codes. For example, [a, b] builds \na\nb, which becomes a\nb once the leading newline
     * is dropped.
     */
    public static String listToString(List<String> s) {
        StringBuilder sb = new StringBuilder();
        for (String line : s) sb.append("\n").append(line);
        return ChatColor.translateAlternateColorCodes('&', sb.toString().replaceFirst("\n", "").replace("%n", "\n"));
    }

}
