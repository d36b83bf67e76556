/*
 * Implements storage without keeping anything: each read returns fixed defaults and each write
 * does nothing, so progress lasts only as long as the objects that hold it.
 */
package me.selvebex.firevillagers.data.storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.selvebex.firevillagers.FireVillager;
import me.selvebex.firevillagers.data.VillagerData;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MemoryData extends Data {

    /**
     * Each call builds a new state at level 1 with no active task (-1), zero completed tasks and
     * an empty sold list, unlike ConfigData, which starts new villagers at level 0.
     */
    @Override
    public FireVillager loadVillager(Player player, String villagerKey, VillagerData villagerData) {
        return new FireVillager(player, 1, villagerData, -1, 0, new ArrayList<>());
    }

    @Override
    public void saveVillager(FireVillager fireVillager) {

    }

    @Override
    public void addKill(Player player, String name, int value) {

    }

    @Override
    public Map<String, Integer> getKills(Player player) {
        return new HashMap<>();
    }

    /**
     * Null matches what ConfigData returns when no stacks are stored.
     */
    @Override
    public ItemStack[] loadVillagerCraft(Player player, String villagerTypeName) {
        return null;
    }

    @Override
    public void saveVillagerCraft(Player player, String villagerTypeName, ItemStack[] stacks) {

    }

    @Override
    public int getWalkOffset(Player player) {
        return 0;
    }

    @Override
    public void setWalkOffset(Player player, int value) {

    }

    @Override
    public void resetKills(Player player) {

    }

    @Override
    public long getTimeOffset(Player player) {
        return 0;
    }

    @Override
    public void setTimeOffset(Player player, long value) {

    }
}
