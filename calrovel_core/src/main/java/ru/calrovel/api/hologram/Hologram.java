package ru.calrovel.api.hologram;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

import ru.calrovel.api.tops.HologramAnimation;
import ru.calrovel.core.CalrovelCore;

import ru.calrovel.api.hologram.lines.HoloLine;
import ru.calrovel.api.hologram.lines.ItemFloatingLine;
import ru.calrovel.api.hologram.lines.TextHoloLine;

/**
 * Lines stacked downwards from its location, one invisible armour stand each, shown to everyone once it is public.
 */
public class Hologram {

    private static final double LINE_HEIGHT = 0.25;

    private final Location location;
    private final List<HoloLine> lines = new CopyOnWriteArrayList<>();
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

    /**
     * An item floating in the line, as a dropped item would: here, as the big item line, on its stand's head.
     */
    public void addDropLine(boolean small, ItemStack item) {
        add(new ItemFloatingLine(small, item));
    }

    /**
     * A line of text that the animation changes every period ticks.
     */
    public void addAnimationLine(long period, HologramAnimation animation) {
        TextHoloLine line = new TextHoloLine(animation.getFrame());
        add(line);
        Bukkit.getScheduler().runTaskTimer(CalrovelCore.getInstance(), () -> {
            String frame = animation.next(period);
            if (!frame.equals(line.getText())) line.setText(frame);
        }, period, period);
    }

    public HoloLine getHoloLine(int index) {
        return lines.get(index);
    }

    public int size() {
        return lines.size();
    }

    /**
     * Whether the entity is the stand of one of its lines.
     */
    public boolean hasStand(Entity entity) {
        return lines.stream().anyMatch(line -> line.getStand() == entity);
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
