/*
 * Stores player state in one YAML file per player through ConfigDataEntry. Every method turns the
 * player into an id with PlayerUtil.playerId, fetches or creates that player's cached entry, reads
 * or changes it, and on writes saves the whole file at once. Villager state, kills, walk and time
 * offsets and crafting stacks all share the same per-player entry.
 */
package me.selvebex.firevillagers.data.storage;

import java.util.HashMap;
import java.util.Map;

import me.selvebex.firevillagers.FireVillager;
import me.selvebex.firevillagers.data.VillagerData;
import me.selvebex.firevillagers.utils.PlayerUtil;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ConfigData extends Data {
    /**
     * Cache of entries by player id; an entry, and so its file, is loaded once and reused for the
     * life of this object.
     */
    private Map<String, ConfigDataEntry> map = new HashMap<>();

    /**
     * Missing values come back as the entry's defaults: level 0 and task-active -1.
     */
    @Override
    public FireVillager loadVillager(Player player, String villagerKey, VillagerData villagerData) {
        final String playerName = PlayerUtil.playerId(player);
        final ConfigDataEntry entry = compute(playerName);
        return new FireVillager(player, entry.getLevel(villagerKey), villagerData, entry.getTaskActive(villagerKey), entry.getTaskCompleted(villagerKey), entry.getSoldItems(villagerKey));
    }

    /**
     * Writes level, sold items, active task and completed tasks under the villager's key, then
     * saves the file once.
     */
    @Override
    public void saveVillager(FireVillager fireVillager) {
        final String playerName = PlayerUtil.playerId(fireVillager.getPlayer());
        final ConfigDataEntry entry = compute(playerName);
        final String villagerName = fireVillager.getRef().getKey();
        entry.setLevel(villagerName, fireVillager.getLevel());
        entry.setSoldItems(villagerName, fireVillager.getBuy());
        entry.setTaskActive(villagerName, fireVillager.getActiveTaskId());
        entry.setTaskCompleted(villagerName, fireVillager.getTasksCompleted());
        entry.save();
    }

    /**
     * Sets the stored count to value rather than adding to it. It writes into the kills section,
     * which getKills or resetKills create when absent.
     */
    @Override
    public void addKill(Player player, String name, int value) {
        final String playerName = PlayerUtil.playerId(player);
        final ConfigDataEntry entry = compute(playerName);
        entry.setKillsFor(name, value);

        entry.save();
    }

    /**
     * Returns a map rebuilt from the file on each call, not the stored section.
     */
    @Override
    public Map<String, Integer> getKills(Player player) {
        final String playerName = PlayerUtil.playerId(player);
        final ConfigDataEntry entry = compute(playerName);
        return entry.getKills();
    }

    @Override
    public void resetKills(Player player) {
        final String playerName = PlayerUtil.playerId(player);
        final ConfigDataEntry entry = compute(playerName);
        // Leaves an empty "kills" section, where addKill counts again.
        entry.setKills(new HashMap<>());
        entry.save();
    }

    @Override
    public int getWalkOffset(Player player) {
        final String playerName = PlayerUtil.playerId(player);
        final ConfigDataEntry entry = compute(playerName);
        return entry.getWalkOffset();
    }

    @Override
    public void setWalkOffset(Player player, int value) {
        final String playerName = PlayerUtil.playerId(player);
        final ConfigDataEntry entry = compute(playerName);
        entry.setWalkOffset(value);
        entry.save();
    }

    /**
     * Equivalent to computeIfAbsent: a new entry, which opens or creates the player's file, is
     * made only on first use of a player id.
     */
    private ConfigDataEntry compute(String playerName) {
        final ConfigDataEntry entry = map.compute(playerName, (k, v) -> {
            if (v == null) {
                v = new ConfigDataEntry(playerName);
            }
            return v;
        });
        return entry;
    }

    /**
     * Returns null when no stacks are stored for this villager type.
     */
    @Override
    public ItemStack[] loadVillagerCraft(Player player, String villagerTypeName) {
        final String playerName = PlayerUtil.playerId(player);
        final ConfigDataEntry entry = compute(playerName);
        return entry.getCrafts(villagerTypeName);
    }

    @Override
    public void saveVillagerCraft(Player player, String villagerTypeName, ItemStack[] stacks) {
        final String playerName = PlayerUtil.playerId(player);
        final ConfigDataEntry entry = compute(playerName);
        entry.setCrafts(villagerTypeName, stacks);
        entry.save();
    }

    @Override
    public long getTimeOffset(Player player) {
        final String playerName = PlayerUtil.playerId(player);
        final ConfigDataEntry entry = compute(playerName);
        return entry.getTimeOffset();
    }

    @Override
    public void setTimeOffset(Player player, long value) {
        final String playerName = PlayerUtil.playerId(player);
        final ConfigDataEntry entry = compute(playerName);
        entry.setTimeOffset(value);
        entry.save();
    }
}
