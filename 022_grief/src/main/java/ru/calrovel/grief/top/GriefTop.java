/*
 * Builds two switchable leaderboard holograms at the configured location, one ranking players by
 * kills and one by coin balance, sharing the same stand locations. Both tops are registered with
 * one TopManager, and updateData later reads them back by index, kills as 0 and money as 1, so
 * their registration order matters. updateData pulls the top five killers from the stats table and
 * the balance top from the economy API, then hands all entries to the manager in one list.
 */
package ru.calrovel.grief.top;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

import ru.calrovel.api.GalaxyAPI;
import ru.calrovel.api.hologram.Hologram;
import ru.calrovel.api.hologram.HologramAPI;
import ru.calrovel.api.tops.HologramAnimation;
import ru.calrovel.api.tops.armorstand.StandTopData;
import ru.calrovel.api.tops.armorstand.Top;
import ru.calrovel.api.tops.armorstand.TopManager;
import ru.calrovel.api.util.LocationUtil;
import ru.calrovel.grief.Grief;
import ru.calrovel.grief.stats.StatsLoader;
import ru.calrovel.structure.utils.BukkitUtil;
import ru.calrovel.structure.utils.StringUtil;
import ru.jampire.meconomy.api.EconomyAPI;

public class GriefTop {

    /**
     * Owns both tops; updateData fetches them from it by index.
     */
    private final TopManager topManager;
    private static final HologramAPI HOLOGRAM_API = GalaxyAPI.getHologramAPI();

    public GriefTop(final Grief javaPlugin) {
        this.topManager = new TopManager(javaPlugin);
        List<Location> locations = new ArrayList<>();
        // Each configured string becomes a stand location, and the same list is passed to both
        // tops.
        javaPlugin.getConfig().getStringList("tops.locations").forEach(location -> locations.add(LocationUtil.stringToLocation(location, true)));

        Location hologramLocation = LocationUtil.stringToLocation(javaPlugin.getConfig().getString("tops.hologram_location"), false);
        Hologram killsHologram = HOLOGRAM_API.createHologram(javaPlugin, hologramLocation);
        killsHologram.addTextLine("§c§lТоп по убийствам");
        killsHologram.addTextLine("§4§l⚔ §fТоп киллеров §4§l⚔");
        killsHologram.addAnimationLine(20L, new HologramAnimation(15));
        killsHologram.addTextLine("§7Нажмите, чтобы сменить топ");
        killsHologram.addDropLine(false, new ItemStack(Material.EXP_BOTTLE));
        // Registered first, so updateData refers to it as getTop(0).
        this.topManager.createTop(new GriefTop.KillsTop(this.topManager, LocationUtil.stringToLocation(javaPlugin.getConfig().getString("tops.hologram_location"), false), killsHologram), locations);

        Hologram moneyHologram = HOLOGRAM_API.createHologram(javaPlugin, hologramLocation);
        moneyHologram.addTextLine("§e§lТоп по монетам");
        moneyHologram.addTextLine("§6§l⛂ §fСамые богатые игроки §6§l⛂");
        moneyHologram.addAnimationLine(20L, new HologramAnimation(15));
        moneyHologram.addTextLine("§7Нажмите, чтобы сменить топ");
        moneyHologram.addDropLine(false, new ItemStack(Material.DOUBLE_PLANT));
        // Registered second, so updateData refers to it as getTop(1).
        this.topManager.createTop(new GriefTop.MoneyTop(this.topManager, LocationUtil.stringToLocation(javaPlugin.getConfig().getString("tops.hologram_location"), false), moneyHologram), locations);

        // Schedules a single asynchronous refresh 60 ticks after construction.
        BukkitUtil.runTaskLaterAsync(60L, this::updateData);
    }

    /**
     * Positions are 1-based and follow iteration order, e.g. kill rows A=12 and B=7 give A
     * position 1 with "12 убийств" and B position 2.
     */
    public void updateData() {
        // LinkedHashMap keeps the descending kill order from the query; a repeated player name
        // would overwrite its earlier entry.
        Map<String, Integer> killsTop = new LinkedHashMap<>();

        StatsLoader.getMySql().executeQuery("SELECT * FROM stats ORDER BY kills DESC LIMIT 5", result -> {
            while (result.next()) {
                killsTop.put(result.getString("player"), result.getInt("kills"));
            }
        });

        Map<String, Long> moneyTop = EconomyAPI.getBalanceTop();

        List<StandTopData> standTopData = new ArrayList<>();

        int position = 1;
        for (Map.Entry<String, Integer> entry : killsTop.entrySet()) {
            standTopData.add(new TopData(this.topManager.getTop(0), entry.getKey(), StringUtil.getNumberFormat(entry.getValue()) + " §aубийств", position));
            position++;
        }

        // Restarts numbering so the money top also begins at 1.
        position = 1;
        for (Map.Entry<String, Long> entry : moneyTop.entrySet()) {
            standTopData.add(new TopData(this.topManager.getTop(1), entry.getKey(), StringUtil.getNumberFormat(entry.getValue()) + " §6⛂", position));
            position++;
        }

        // One list carries both tops' entries; each TopData names the Top it belongs to.
        this.topManager.updateStandData(standTopData);
    }

    private final class KillsTop extends Top {
        protected KillsTop(TopManager topManager, Location location, Hologram hologram) {
            super(topManager, location, hologram);
        }
    }

    private final class MoneyTop extends Top {
        protected MoneyTop(TopManager topManager, Location location, Hologram hologram) {
            super(topManager, location, hologram);
        }
    }
}
