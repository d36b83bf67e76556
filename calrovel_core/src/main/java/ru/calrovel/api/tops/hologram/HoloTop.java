/*
 * Builds a hologram of header lines plus a countdown line. Each update() rewrites the lines after
 * those. The hologram grows when there are more places than before, and the surplus lines are
 * blanked when there are fewer.
 */
package ru.calrovel.api.tops.hologram;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

import ru.calrovel.api.GalaxyAPI;
import ru.calrovel.api.hologram.Hologram;
import ru.calrovel.api.hologram.lines.TextHoloLine;
import ru.calrovel.api.tops.HologramAnimation;

/**
 * A top written on a hologram: its header, the minutes to its next update, then one line a place. update() has
 * updateData() fill topData, then writes it.
 */
public abstract class HoloTop {

    protected List<HoloTopData> topData = new ArrayList<>();
    private final Hologram hologram;
    private final int firstPlace;

    public HoloTop(JavaPlugin javaPlugin, Location location, List<String> topHeader, int updateMinutes) {
        hologram = GalaxyAPI.getHologramAPI().createHologram(javaPlugin, location);
        topHeader.forEach(hologram::addTextLine);
        hologram.addAnimationLine(20L, new HologramAnimation(updateMinutes));
        // Index of the first place line, just after the header and the countdown: two header lines
        // give 3.
        firstPlace = hologram.size();
        hologram.setPublic(true);
    }

    public abstract void updateData();

    public void update() {
        updateData();
        List<HoloTopData> places = topData;
        for (int i = 0; i < places.size(); i++) {
            if (firstPlace + i < hologram.size()) ((TextHoloLine) hologram.getHoloLine(firstPlace + i)).setText(places.get(i).toString());
            else hologram.addTextLine(places.get(i).toString());
        }
        for (int i = firstPlace + places.size(); i < hologram.size(); i++) ((TextHoloLine) hologram.getHoloLine(i)).setText("");
    }
}
