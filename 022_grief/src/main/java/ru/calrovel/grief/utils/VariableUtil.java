/*
 * Builds player-facing text by expanding PlaceholderAPI placeholders and then a fixed set of
 * curly-brace tokens. The token values come from player stats, the gamer record, clans, economy
 * and PlayerPoints. replaceVariables routes text through replacePlaceholders before its own
 * replacements. The PlayerPoints plugin handle is looked up once when the class loads and is
 * shared by every call.
 */
package ru.calrovel.grief.utils;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import ru.norvolix.clans.api.Clan;
import ru.norvolix.clans.api.ClansApi;
import ru.calrovel.grief.stats.StatsPlayer;
import ru.calrovel.structure.gamer.Gamer;
import ru.calrovel.structure.gamer.GamerManager;
import ru.calrovel.structure.utils.EconomyUtil;
import ru.calrovel.structure.utils.StringUtil;

public class VariableUtil {
    private VariableUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
    /**
     * Resolved during class initialization, so it is null if no plugin by that name is registered
     * at that moment.
     */
    private static final PlayerPoints playerPoints = (PlayerPoints) Bukkit.getPluginManager().getPlugin("PlayerPoints");

    public static PlayerPoints getPlayerPoints() {
        return playerPoints;
    }

    public static String replacePlaceholders(Player player, String text) {
        // The presence check keeps PlaceholderAPI from being called when that plugin is not
        // installed; the text then comes back unchanged.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null && PlaceholderAPI.containsPlaceholders(text)) {
            text = PlaceholderAPI.setPlaceholders(player, text);
        }
        return text;
    }

    public static List<String> replacePlaceholders(Player player, List<String> text) {
        List<String> list = new ArrayList<>();
        // Without PlaceholderAPI the caller's own list object is returned; otherwise a new list
        // holds the converted lines.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            text.forEach(x -> list.add(replacePlaceholders(player, x)));
            return list;
        }
        return text;
    }

    public static String replaceVariables(StatsPlayer statsPlayer, String input) {
        // A null statsPlayer returns the input untouched.
        if (statsPlayer == null) return input;
        Gamer gamer = GamerManager.getGamer(statsPlayer.getName());
        Clan clan = ClansApi.getClanByMember(gamer.getName());
        input = replacePlaceholders(gamer.getPlayer(), input).replace("{clan}", clan == null ? "§7Нет" : clan.getTag());

        // {player_online} splits online seconds: 7384 gives 7384/3600 = 2 hours and 184/60 = 3
        // minutes, "2ч. 3мин.". {level} is exp/300, so 950 exp gives level 3.
        return input.replace("{prefix}", gamer.getGroup().getChatPrefix())
                .replace("{player}", gamer.getName())
                .replace("{coins}", String.valueOf(getPlayerPoints().getAPI().look(gamer.getPlayer().getUniqueId())))
                .replace("{balance}", StringUtil.getNumberFormat(EconomyUtil.getBalance(gamer.getName())))
                .replace("{kills}", StringUtil.getNumberFormat(statsPlayer.getKills()))
                .replace("{deaths}", StringUtil.getNumberFormat(statsPlayer.getDeaths()))
                .replace("{online}", String.valueOf(Bukkit.getOnlinePlayers().size()))
                .replace("{player_online}", gamer.getOnline() / 3600L + "ч. " + gamer.getOnline() % 3600 / 60L + "мин.")
                .replace("{level}", String.valueOf((int)gamer.getExp() / 300));
    }
}
