/*
 * Defines the storage operations the plugin uses for per-player state: loading and saving villager
 * progress, kill counts, crafting stacks and walk and time offsets. ConfigData keeps them in
 * per-player YAML files; MemoryData returns fixed defaults and keeps nothing.
 */
package me.selvebex.firevillagers.data.storage;

import java.util.Map;

import me.selvebex.firevillagers.FireVillager;
import me.selvebex.firevillagers.data.VillagerData;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public abstract class Data {
    public abstract FireVillager loadVillager(Player player, String villagerKey, VillagerData villagerData);

    public abstract void saveVillager(FireVillager fireVillager);

    public abstract void addKill(Player player, String name, int value);

    /**
     * Both shown implementations return null when nothing is stored.
     */
    public abstract ItemStack[] loadVillagerCraft(Player player, String villagerTypeName);

    public abstract void saveVillagerCraft(Player player, String villagerTypeName, ItemStack[] stacks);

    public abstract Map<String, Integer> getKills(Player player);

    public abstract int getWalkOffset(Player player);

    public abstract void setWalkOffset(Player player, int value);

    public abstract void resetKills(Player player);

    public abstract long getTimeOffset(Player player);

    public abstract void setTimeOffset(Player player, long value);
}
