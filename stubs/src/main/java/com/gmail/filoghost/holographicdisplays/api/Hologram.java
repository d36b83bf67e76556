// Stand-in for HolographicDisplays' Hologram: text lines floating at a place. Each change prints as
// "[hologram #N] ...".
package com.gmail.filoghost.holographicdisplays.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;

import com.gmail.filoghost.holographicdisplays.api.line.TextLine;

public class Hologram {
    private static int nextId = 1;
    private final int id = nextId++;
    private final List<Hologram> owner;
    private final List<TextLine> lines = new ArrayList<>();
    private Location location;
    private boolean allowPlaceholders;
    private boolean deleted;

    Hologram(List<Hologram> owner, Location location) {
        this.owner = owner;
        this.location = location.clone();
        print("created at " + where());
    }

    /** Prints one line about this hologram. */
    public void print(String what) { ((CraftServer) Bukkit.getServer()).print("[hologram #" + id + "] " + what); }

    private String where() { return location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ(); }

    /**
     * Only stored: lines keep placeholders as written, where HolographicDisplays would replace
     * them for viewers.
     */
    public void setAllowPlaceholders(boolean allow) { this.allowPlaceholders = allow; }

    public boolean isAllowPlaceholders() { return allowPlaceholders; }

    public TextLine appendTextLine(String text) {
        TextLine line = new TextLine(this, lines.size(), text);
        lines.add(line);
        print("line " + line.getIndex() + ": " + text);
        return line;
    }

    public TextLine getLine(int index) { return lines.get(index); }

    public int size() { return lines.size(); }

    public Location getLocation() { return location.clone(); }

    public void teleport(Location location) {
        this.location = location.clone();
        print("moved to " + where());
    }

    public boolean isDeleted() { return deleted; }

    public void delete() {
        deleted = true;
        owner.remove(this);
        print("deleted");
    }
}
