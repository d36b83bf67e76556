/*
 * Static entry points that create and remove clans in the shared Main.clans list and find a clan
 * by member or owner name. Creation compares the player's economy balance with the configured
 * price and refuses players already in a clan. All replies come from configured message keys, with
 * '&' color codes translated first.
 */
package ru.norvolix.clans.api;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import ru.norvolix.clans.Main;

public class ClansApi {

    public static void createClan(String tag, String mainowner) {
        Player p = Bukkit.getPlayer(mainowner);
            // Short of money, a player outside any clan gets the money message, while one already
            // in a clan gets the already message instead.
            if(Main.econ.getBalance(p) < Main.cfg.getDouble("SETTINGS.PRICE")) {
                if(getClanByMember(mainowner) == null) {
                    p.sendMessage(text(Main.cfg.getString("MESSAGES.CREATE.MONEY")));
                } else {
                    p.sendMessage(text(Main.cfg.getString("MESSAGES.CREATE.ALREADY")));
                }
            }
            else if(Main.econ.getBalance(p) >= Main.cfg.getDouble("SETTINGS.PRICE")) {
                if(getClanByMember(mainowner) == null) {
                    Main.clans.add(new Clan(tag, mainowner));
                    p.sendMessage(text(Main.cfg.getString("MESSAGES.CREATE.CREATED")));
                    // Every online player receives each configured broadcast line with {tag} and
                    // {player} substituted.
                    for(Player plr: Bukkit.getOnlinePlayers()) {
                        for(String msg: Main.cfg.getStringList("MESSAGES.CREATE.BROADCAST")) {
                            plr.sendMessage(text(msg.replace("{tag}", tag).replace("{player}", mainowner)));
                        }
                    }
                    // The price is withdrawn only after the clan is added and announced.
                    Main.econ.withdrawPlayer(p, Main.cfg.getDouble("SETTINGS.PRICE"));
                } else {
                    p.sendMessage(text(Main.cfg.getString("MESSAGES.CREATE.ALREADY")));
                }
            }
    }

    public static void removeClan(String mainowner) {
        Player p = Bukkit.getPlayer(mainowner);
        // Only the founding owner finds the clan here, so plain members get the no-clan message.
        if(getClanByOwner(mainowner) == null) {
            p.sendMessage(text(Main.cfg.getString("MESSAGES.REMOVE.NO_CLAN")));
        } else {
            Main.clans.remove(getClanByOwner(mainowner));
            p.sendMessage(text(Main.cfg.getString("MESSAGES.REMOVE.REMOVED")));
        }
    }

    /**
     * Returns the first clan whose member list holds the exact, case-sensitive name, or null; the
     * empty-list branch gives the same null as an unmatched loop.
     */
    public static Clan getClanByMember(String member) {
        if(!Main.clans.isEmpty()) {
            for(Clan cl: Main.clans) {
                for(String plr: cl.getPlayers()) {
                    if(plr.equals(member)) {
                        return cl;
                    }
                }
            }
        } else {
            return null;
        }
        return null;
    }

    public static Clan getClanByOwner(String owner) {
        if(!Main.clans.isEmpty()) {
            for(Clan cl: Main.clans) {
                if(cl.getMainowner().equals(owner)) {
                    return cl;
                }
            }
        }
        return null;
    }

    /**
     * Turns '&' codes into the section-sign color codes Bukkit chat renders.
     */
    private static String text(String str) {
        return ChatColor.translateAlternateColorCodes('&', str);
    }

}
