/*
 * Bukkit plugin entry point that exposes the shared state other classes reach through the plugin
 * instance: villager definitions from config, a per-player villager entry map, cached kill
 * counters, the storage backend, messages and the Vault economy. onLoad sets the static instance;
 * onEnable needs Vault, then reads the villagers, picks storage from "storage", registers the
 * listener and loads entries for players already online. onDisable drops every loaded entry before
 * clearing the instance.
 */
package me.selvebex.firevillagers;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import lombok.Getter;

import me.selvebex.firevillagers.data.VillagerData;
import me.selvebex.firevillagers.data.VillagerEntry;
import me.selvebex.firevillagers.data.storage.ConfigData;
import me.selvebex.firevillagers.data.storage.Data;
import me.selvebex.firevillagers.data.storage.MemoryData;
import me.selvebex.firevillagers.messages.Messages;
import me.selvebex.firevillagers.utils.PlayerUtil;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class FireVillagersPlugin extends JavaPlugin {
    /**
     * Set in onLoad and cleared in onDisable, so getInstance returns null outside that span.
     */
    private static FireVillagersPlugin instance;

    private Data data;
    private File dataConfigFile;

    private Messages messages;
    /**
     * Keyed by Player object; an entry exists from first lookup until removeVillagers.
     */
    private Map<Player, VillagerEntry> playerVillagers = new HashMap<>();
    @Getter
    private Map<String, VillagerData> villagers = new HashMap<>();

    private Economy economy;

    /**
     * Kill counts per player id, then per entity type name.
     */
    private Map<String, Map<String, Integer>> kills = new HashMap<>();

    public Map<String, Integer> getKills(Player player) {
        // The first request for a player loads their counts from storage; later calls return the
        // same cached map, so changes made by callers persist here.
        return kills.compute(PlayerUtil.playerId(player), (kk, vv) -> {
            if (vv == null) {
                vv = data.getKills(player);
            }
            return vv;
        });
    }

    @Override
    public void onLoad() {
        saveDefaultConfig();
        instance = this;
        load();
    }

    private void load() {
        // Only sets the path of the "players" folder inside the plugin data folder.
        this.dataConfigFile = new File(getDataFolder(), "players");
    }

    @Override
    public void onEnable() {
        // Without a Vault economy the whole block is skipped, leaving storage, messages and the
        // listener unset.
        enable:
        if (setupEconomy()) {
            // load villagers
            ConfigurationSection villagersSection = getConfig().getConfigurationSection("villagers");
            Set<String> keys = villagersSection.getKeys(false);
            for (String key : keys) {
                ConfigurationSection section = villagersSection.getConfigurationSection(key);
                villagers.put(key, VillagerData.fromConfig(section, key));
            }

            // Only "memory" and "config" are accepted; any other value disables the plugin and
            // leaves the labeled block.
            switch (getConfig().getString("storage")) {
                case "memory":
                    this.data = new MemoryData();
                    break;
                case "config":
                    this.data = new ConfigData();
                    break;
                default:
                    getServer().getPluginManager().disablePlugin(this);
                    break enable;
            }

            messages = new Messages(this);
            getServer().getPluginManager().registerEvents(new FireVillagerListener(), this);
            // Players already online when the plugin enables get their entries loaded at once.
            for (Player player : Bukkit.getOnlinePlayers()) {
                spawnVillagers(player, villagers.values());
            }
        }

        // Runs whether or not setup succeeded, since it follows the labeled block.
        String name = JavaPlugin.getProvidingPlugin(getClass()).getName();
        Bukkit.getConsoleSender().sendMessage("\u00a7r[" + name
                + "] \u00a7r\u0421\u043b\u0438\u0442\u043e \u00a7e\u043b\u0443\u0447\u0448\u0438\u043c \u043c\u0430\u0439\u043d\u043a\u0440\u0430\u0444\u0442 \u0444\u043e\u0440\u0443\u043c\u043e\u043c \u00a77- \u00a7ahttps://forum.example/\u00a7r");
    }

    @Override
    public void onDisable() {
        disable();
        instance = null;
    }

    /**
     * Clears and drops the state of every online player that has one.
     */
    private void disable() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            // removeVillagers reads the entry without a null check, so only players that have one
            // are passed to it.
            if (playerVillagers.containsKey(player)) {
                removeVillagers(player);
            }
        }
    }

    /**
     * Loads or creates the player's entry; the passed definitions are not read here.
     */
    public void spawnVillagers(Player player, Collection<VillagerData> villagerData) {
        getOrLoadVillagers(player);
    }

    public VillagerEntry getOrLoadVillagers(Player player) {
        // compute creates and initialises the entry only the first time, then returns the same
        // entry until it is removed.
        return playerVillagers.compute(player, (k, v) -> {
            if (v == null) {
                v = new VillagerEntry(player);
                v.init();
            }
            return v;
        });
    }

    public void removeVillagers(Player player) {
        // Clears the entry's state before dropping it from the map.
        playerVillagers.get(player).remove();
        playerVillagers.remove(player);
    }

    private boolean setupEconomy() {
        // Both the Vault plugin and a registered Economy provider are required.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        economy = rsp.getProvider();
        return economy != null;
    }

    public static FireVillagersPlugin getInstance() {
        return instance;
    }

    public Data getData() {
        return this.data;
    }

    public File getDataConfigFile() {
        return dataConfigFile;
    }

    public Messages getMessages() {
        return messages;
    }

    public Economy getEconomy() {
        return economy;
    }
}
