/*
 * Reads per-region command lists and messages from the main config under "regions.regions.<id>",
 * and keeps a static reference to the most recently built manager.
 */
package ru.galvivex.regions;

import java.util.List;

import ru.galvivex.utils.Config;

public class RegionsManager {

    public static RegionsManager instance;

    public List<String> getCommands(String region) {
        return Config.getConfig().getStringList("regions.regions." + region + ".commands");
    }

    public String getMessage(String region) {
        return Config.getConfig().getString("regions.regions." + region + ".message");
    }

    public static RegionsManager getInstance() {
        // Returns the last constructed manager, or builds one, which registers itself as instance
        // through the constructor.
        return instance != null ? instance : new RegionsManager();
    }

    public boolean getRegionExists(String region) {
        // Region ids are matched against the section's top-level keys ignoring case; the section
        // must exist in the config.
        for (String key : Config.getConfig().getConfigurationSection("regions.regions").getKeys(false)) {
            if (key.equalsIgnoreCase(region)) {
                return true;
            }
        }
        return false;
    }


    public RegionsManager() {
        instance = this;
    }
}
