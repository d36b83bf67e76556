package ru.calrovel.api.hologram;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

import ru.calrovel.api.hologram.lines.HoloLine;
import ru.calrovel.api.hologram.lines.ItemFloatingLine;
import ru.calrovel.api.hologram.lines.TextHoloLine;

/**
 * Lines stacked downwards from its location, one invisible armour stand each, shown to everyone once it is public.
 */
public class Hologram {

    private static final double LINE_HEIGHT = 0.25;

    private final Location location;
    private final List<HoloLine> lines = new ArrayList<>();
    private boolean shown;

    public Hologram(Location location) {
        this.location = location.clone();
    }

    public void addTextLine(String text) {
        add(new TextHoloLine(text));
    }

    public void addBigItemLine(boolean small, ItemStack item) {
        add(new ItemFloatingLine(small, item));
    }

    public HoloLine getHoloLine(int index) {
        return lines.get(index);
    }

    public void setPublic(boolean shown) {
        this.shown = shown;
        for (int i = 0; i < lines.size(); i++) {
            if (shown) lines.get(i).spawn(lineLocation(i));
            else lines.get(i).despawn();
        }
    }

    private void add(HoloLine line) {
        lines.add(line);
        if (shown) line.spawn(lineLocation(lines.size() - 1));
    }

    private Location lineLocation(int index) {
        return location.clone().subtract(0, index * LINE_HEIGHT, 0);
    }
}
