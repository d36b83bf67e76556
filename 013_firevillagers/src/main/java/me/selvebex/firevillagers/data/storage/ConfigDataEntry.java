/*
 * Wraps one player's YAML file, named after the id passed in, inside the plugin's data folder. The
 * constructor makes sure the folder and file exist and loads the file; getters and setters then
 * work on the in-memory configuration, and nothing reaches disk until save is called, except that
 * getKills saves when it has to create the kills section. Per-villager values live in a section
 * named after the villager key, crafting stacks under crafts.<type>.
 */
package me.selvebex.firevillagers.data.storage;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.selvebex.firevillagers.interfaces.IPluginAccess;
import me.selvebex.firevillagers.utils.ItemUtil;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class ConfigDataEntry implements IPluginAccess {
    private FileConfiguration config;
    private final File file;
    private Map<String, Integer> kills;

    public ConfigDataEntry(String name) {
        // mkdir creates only the last folder level, so the folder above it must already exist.
        if (!plugin().getDataConfigFile().exists()) {
            plugin().getDataConfigFile().mkdir();
        }

        file = new File(plugin().getDataConfigFile(), name + ".yml");
        if (!file.exists()) {
            try {
                // If creating the file fails, the error is only printed.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        config = YamlConfiguration.loadConfiguration(file);
    }

    public int getLevel(String villagerName) {
        return villager(villagerName).getInt("level");
    }

    public void setLevel(String villagerName, int level) {
        villager(villagerName).set("level", level);
    }

    /**
     * Builds a new map from the kills section on each call and also stores it in the kills field.
     */
    public Map<String, Integer> getKills() {
        kills = new HashMap<>();
        ConfigurationSection killsSection = config.getConfigurationSection("kills");
        // Without a kills section one is created and saved right away, so setKillsFor can write
        // into it afterwards.
        if (killsSection == null) {
            killsSection = config.createSection("kills");
            save();
        } else {
            for (String key : killsSection.getKeys(false)) {
                kills.put(key, killsSection.getInt(key));
            }
        }
        return kills;
    }

    public void setWalkOffset(int value) {
        config.set("walk-offset", value);
    }

    public int getWalkOffset() {
        return config.getInt("walk-offset");
    }

    public void setKillsFor(String name, Integer value) {
        final ConfigurationSection killsSection = config.getConfigurationSection("kills");
        killsSection.set(name, value);
    }

    /**
     * Replaces the whole kills section; passing null removes it, leaving no section for
     * setKillsFor.
     */
    public void setKills(Map<String, Integer> kills) {
        this.kills = kills;
        config.set("kills", null);
        if (this.kills != null) {
            final ConfigurationSection killsSection = config.createSection("kills");
            for (Map.Entry<String, Integer> killsEntry : kills.entrySet()) {
                killsSection.set(killsEntry.getKey(), killsEntry.getValue());
            }
        }
    }

    public List<ItemStack> getSoldItems(String villagerName) {
        final ConfigurationSection soldItems = villager(villagerName);
        return ItemUtil.getItemsFromConfig(soldItems, "sold-items");
    }

    public void setSoldItems(String villagerName, List<ItemStack> stacks) {
        final ConfigurationSection soldItems = villager(villagerName);
        ItemUtil.setItemsToConfig(soldItems, "sold-items", stacks);
    }

    /**
     * Returns the villager's section, creating it with level 0 if absent; the new section lives
     * only in memory until save.
     */
    public ConfigurationSection villager(String villagerName) {
        ConfigurationSection section = config.getConfigurationSection(villagerName);
        if (section == null) {
            section = config.createSection(villagerName);
            section.set("level", 0);
        }
        return section;
    }

    public ConfigurationSection crafts(String villagerTypeName) {
        // The dotted path makes crafts a parent section with one child per villager type.
        ConfigurationSection section = config.getConfigurationSection("crafts." + villagerTypeName);
        if (section == null) {
            section = config.createSection("crafts." + villagerTypeName);
        }
        return section;
    }

    /**
     * Writes the whole configuration to the file; an IOException is printed, not thrown, so
     * callers cannot tell a failed save.
     */
    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ItemStack[] getCrafts(String villagerTypeName) {
        final List<ItemStack> stackList = ItemUtil.getItemsFromConfig(crafts(villagerTypeName), "items");
        // No stored items yields null rather than an empty array.
        if (stackList.isEmpty()) return null;
        return stackList.toArray(new ItemStack[0]);
    }

    public void setCrafts(String villagerTypeName, ItemStack[] stacks) {
        ItemUtil.setItemsToConfig(crafts(villagerTypeName), "items", Arrays.asList(stacks));
    }

    public void setTaskCompleted(String villagerName, int value) {
        villager(villagerName).set("task-completed", value);
    }

    public int getTaskCompleted(String villagerName) {
        return villager(villagerName).getInt("task-completed");
    }

    public void setTaskActive(String villagerName, int value) {
        villager(villagerName).set("task-active", value);
    }

    /**
     * Absent task-active reads as -1, while task-completed and level read as 0.
     */
    public int getTaskActive(String villagerName) {
        return villager(villagerName).getInt("task-active", -1);
    }

    public long getTimeOffset() {
        return config.getLong("time-offset");
    }

    public void setTimeOffset(long value) {
        config.set("time-offset", value);
    }
}
