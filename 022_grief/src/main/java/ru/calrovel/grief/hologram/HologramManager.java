/*
 * Creates a public hologram for each key under "holograms", at that key's location, and adds its
 * configured lines. Holograms that have an interact_command are recorded in a static map.
 * PlayerListener reads that map to find the command for a clicked hologram.
 */
package ru.calrovel.grief.hologram;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ru.calrovel.api.GalaxyAPI;
import ru.calrovel.api.builders.item.ItemBuilder;
import ru.calrovel.api.hologram.Hologram;
import ru.calrovel.api.util.LocationUtil;
import ru.calrovel.grief.Grief;

public class HologramManager {
    public HologramManager(Grief javaPlugin) {
        // The static map is replaced on each construction, so getHolograms returns null until a
        // HologramManager has been built.
        HOLOGRAMS = new ConcurrentHashMap<>();

        // Without a "holograms" section, the map stays empty and no hologram is created.
        if (!javaPlugin.getConfig().contains("holograms")) {
            return;
        }

        // getValues(false) yields only the top-level hologram names, not their nested keys.
        for (String hologramName : javaPlugin.getConfig().getConfigurationSection("holograms").getValues(false).keySet()) {
            Hologram hologram = GalaxyAPI.getHologramAPI().createHologram(javaPlugin, LocationUtil.stringToLocation(javaPlugin.getConfig().getString("holograms." + hologramName + ".location"), false));

            javaPlugin.getConfig().getStringList("holograms." + hologramName + ".lines").forEach(line -> {
                // A line "item;X" becomes a drop line of item X. A line "bigitem;true;X" becomes a
                // big item line with flag true and item X. Any other line is added as text.
                if (line.startsWith("item;")) {
                    hologram.addDropLine(false, ItemBuilder.newBuilder(line.split(";")[1]).create());
                } else if (line.startsWith("bigitem;")) {
                    hologram.addBigItemLine(Boolean.parseBoolean(line.split(";")[1]), ItemBuilder.newBuilder(line.split(";")[2]).create());
                } else {
                    hologram.addTextLine(line);
                }
            });

            hologram.setPublic(true);

            // Only holograms that have a command go into the map, so getHologramCommand returns
            // null for the rest.
            if (javaPlugin.getConfig().getString("holograms." + hologramName + ".interact_command") != null) {
                HOLOGRAMS.put(hologram, javaPlugin.getConfig().getString("holograms." + hologramName + ".interact_command"));
            }
        }
    }

    public static Set<Hologram> getHolograms() {
        return HOLOGRAMS.keySet();
    }

    public String getHologramCommand(Hologram hologram) {
        return HOLOGRAMS.get(hologram);
    }

    private static Map<Hologram, String> HOLOGRAMS;
}
