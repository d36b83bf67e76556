/*
 * Describes one configured villager and turns it into a per-player NPC. fromConfig reads a config
 * section into a location, a colour-translated name, one VillagerLevelData per child of its levels
 * section, and a type and default profession looked up by upper-cased enum name. getNpcFromLevel
 * later creates a villager NPC at the stored location and picks its profession from the player's
 * level.
 */
package me.selvebex.firevillagers.data;

import java.util.ArrayList;
import java.util.List;

import me.selvebex.firevillagers.FireVillagersPlugin;
import me.selvebex.firevillagers.types.VillagerType;
import me.selvebex.firevillagers.utils.ChatUtil;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;

import ru.calrovel.api.GalaxyAPI;
import ru.calrovel.api.entity.npc.NpcType;
import ru.calrovel.api.entity.npc.types.VillagerNPC;
import ru.calrovel.api.util.LocationUtil;

public class VillagerData {

    private String key;
    private Location location;
    private String name;
    private List<VillagerLevelData> levels;
    private final VillagerType type;
    private final VillagerNPC.Profession defaultProfession;

    public static VillagerData fromConfig(ConfigurationSection section, String rootKey) {
        final Location location = LocationUtil.stringToLocation(section.getString("location"), true);
        final String name = ChatUtil.translate(section.getString("name"));
        final ConfigurationSection levels = section.getConfigurationSection("levels");
        final List<VillagerLevelData> levelsData = new ArrayList<>();
        // Requires a levels section; its children are read in key order, and that order decides
        // which level index each one gets.
        for (String key : levels.getKeys(false)) {
            levelsData.add(VillagerLevelData.fromConfig(levels.getConfigurationSection(key)));
        }

        // valueOf throws IllegalArgumentException when type or default-level-profession names no
        // enum constant.
        return new VillagerData(rootKey, location, name, levelsData, VillagerType.valueOf(section.getString("type").toUpperCase()), VillagerNPC.Profession.valueOf(section.getString("default-level-profession").toUpperCase()));
    }

    public VillagerNPC getNpcFromLevel(int level) {
        final VillagerNPC npc = (VillagerNPC) GalaxyAPI.getEntityAPI().createNPC(FireVillagersPlugin.getInstance(), location, NpcType.VILLAGER);
        // Level 0 means no level reached yet, so the default profession is used.
        if (level == 0) {
            npc.setVillagerProfession(defaultProfession);
        } else {
            // Level n uses list index n-1, clamped to the last level: with three levels, level 5
            // gives min(4, 2) = 2.
            npc.setVillagerProfession(levels.get(Math.min(level - 1, levels.size() - 1)).getProfession());
        }
        return npc;
    }

    public VillagerData(String key, Location location, String name, List<VillagerLevelData> levels, VillagerType type, VillagerNPC.Profession defaultProfession) {
        this.key = key;
        this.location = location;
        this.name = name;
        this.levels = levels;
        this.type = type;
        this.defaultProfession = defaultProfession;
    }

    public String getKey() {
        return key;
    }

    public Location getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public List<VillagerLevelData> getLevels() {
        return levels;
    }

    public VillagerType getType() {
        return type;
    }

    public VillagerNPC.Profession getDefaultProfession() {
        return defaultProfession;
    }
}
