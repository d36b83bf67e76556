/*
 * Spawns a row of armor stands once, for the first top added, and reuses that row for every later
 * top. The place data of all tops arrives in one list. show() picks the entries of the shown top
 * and writes each entry's head and name onto the stand of its place.
 */
package ru.calrovel.api.tops.armorstand;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

import ru.calrovel.api.event.player.PlayerInteractHologramEvent;

/**
 * Tops that share a row of stands: the first place stands on the first, and so on, wearing its head, its name and
 * text above it. One top shows at a time, with its hologram; a click on that hologram shows the next.
 */
public class TopManager implements Listener {

    private final List<Top> tops = new ArrayList<>();
    private final List<ArmorStand> stands = new ArrayList<>();
    /**
     * Replaced as a whole by updateStandData. It is volatile, so a list set on another thread is
     * seen by the next show().
     */
    private volatile List<StandTopData> data = new ArrayList<>();
    private int shown;

    public TopManager(JavaPlugin javaPlugin) {
        Bukkit.getPluginManager().registerEvents(this, javaPlugin);
    }

    public void createTop(Top top, List<Location> locations) {
        tops.add(top);
        // Later tops only join the list. Their locations go unused, and they share the first top's
        // stands.
        if (tops.size() > 1) return;
        for (Location location : locations) {
            ArmorStand stand = location.getWorld().spawn(location, ArmorStand.class);
            stand.setGravity(false);
            stand.setCustomNameVisible(true);
            stands.add(stand);
        }
        top.getHologram().setPublic(true);
        show();
    }

    public Top getTop(int index) {
        return tops.get(index);
    }

    public void updateStandData(List<StandTopData> data) {
        this.data = data;
        show();
    }

    @EventHandler
    public void onHologramClick(PlayerInteractHologramEvent e) {
        if (tops.isEmpty() || e.getHologram() != tops.get(shown).getHologram()) return;
        tops.get(shown).getHologram().setPublic(false);
        // Wraps around: with three tops, a click while the third shows returns to the first.
        shown = (shown + 1) % tops.size();
        tops.get(shown).getHologram().setPublic(true);
        show();
    }

    private void show() {
        for (int i = 0; i < stands.size(); i++) {
            int position = i + 1;
            // Stand i shows place i + 1. With no entry for that place, the helmet is cleared and
            // the name is a grey placeholder.
            StandTopData place = data.stream().filter(d -> d.getTop() == tops.get(shown) && d.getPosition() == position).findFirst().orElse(null);
            stands.get(i).setHelmet(place == null ? null : place.getHead());
            stands.get(i).setCustomName(place == null ? "§7#" + position + " —" : "§e#" + position + " " + place.getDisplayName() + " §f" + place.getTopString());
        }
    }
}
