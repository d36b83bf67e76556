/*
 * Runs two hologram leaderboards, one ranking players by the mines column and one by woods. The
 * constructor reads each board's location and header lines from the plugin config and builds a
 * HoloTop subclass with an updateMinutes value of 15. Each run calls update on both boards. Each
 * subclass's updateData pulls the top ten from StatsLoader and turns them into numbered entries.
 */
package ru.calrovel.jobs.tops;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

import ru.calrovel.api.tops.hologram.HoloTop;
import ru.calrovel.api.tops.hologram.HoloTopData;
import ru.calrovel.api.util.LocationUtil;
import ru.calrovel.jobs.Jobs;
import ru.calrovel.jobs.stats.StatsLoader;
import ru.calrovel.structure.utils.StringUtil;

public class TopsTask implements Runnable {

    private final HoloTop minesTop, woodsTop;

    @Override
    public void run() {
        // Both boards are updated in the same run, mines first.
        minesTop.update();
        woodsTop.update();
    }

    public TopsTask(Jobs javaPlugin) {
        this.minesTop = new MinesTop(javaPlugin, LocationUtil.stringToLocation(javaPlugin.getConfig().getString("tops.mines.location"), false), javaPlugin.getConfig().getStringList("tops.mines.header"), 15);
        this.woodsTop = new WoodsTop(javaPlugin, LocationUtil.stringToLocation(javaPlugin.getConfig().getString("tops.woods.location"), false), javaPlugin.getConfig().getStringList("tops.woods.header"), 15);
    }

    private final class MinesTop extends HoloTop {

        public MinesTop(JavaPlugin javaPlugin, Location location, List<String> topHeader, int updateMinutes) {
            super(javaPlugin, location, topHeader, updateMinutes);
        }

        @Override
        public void updateData() {
            List<HoloTopData> topData = new ArrayList<>();
            int index = 1;
            for (Map.Entry<String, Long> entry : StatsLoader.getTops("mines").entrySet()) {
                // Ranks start at 1 and follow the map's iteration order, which matches the
                // descending query, so the highest total gets 1; the number is formatted by
                // StringUtil and wrapped in colour codes.
                topData.add(new HoloTopData(entry.getKey(), "§e" + StringUtil.getNumberFormat(entry.getValue()) + "§6⛂", index));
                index++;
            }
            // A new list replaces the field in one assignment instead of changing the old list in
            // place.
            this.topData = topData;
        }

    }

    private final class WoodsTop extends HoloTop {

        public WoodsTop(JavaPlugin javaPlugin, Location location, List<String> topHeader, int updateMinutes) {
            super(javaPlugin, location, topHeader, updateMinutes);
        }

        @Override
        public void updateData() {
            List<HoloTopData> topData = new ArrayList<>();
            int index = 1;
            // Same steps as MinesTop but reads the woods column; both queries go through
            // StatsLoader, so its init must have run.
            for (Map.Entry<String, Long> entry : StatsLoader.getTops("woods").entrySet()) {
                topData.add(new HoloTopData(entry.getKey(), "§e" + StringUtil.getNumberFormat(entry.getValue()) + "§6⛂", index));
                index++;
            }
            this.topData = topData;
        }

    }
}
