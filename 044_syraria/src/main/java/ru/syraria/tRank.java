/*
 * Plugin entry point that holds the state shared by the command and the listener as static fields
 * and wires them up on enable. onEnable sets the instance, writes the default config if none
 * exists and opens data.yml. It then registers the trank executor and the event listener, and
 * finally fills the rank list from the direct children of the ranks section.
 */
package ru.syraria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import ru.syraria.Commands.StatsCommand;
import ru.syraria.Utils.Config;

public final class tRank extends JavaPlugin {

    public static tRank inst;
    public static List<String> ranks = new ArrayList<>();
    /**
     * Maps each player name to the key of that player's rank. It lives only in memory, while
     * data.yml holds the saved copy.
     */
    public static HashMap<String, String> logs = new HashMap<>();
    public static Config data;

    @Override
    public void onEnable() {
        inst = this;
        saveDefaultConfig();
        data = new Config("data.yml");

        getCommand("trank").setExecutor(new StatsCommand());

        Bukkit.getPluginManager().registerEvents(new Events(), this);

        Set<String> rankss = getConfig().getConfigurationSection("ranks").getKeys(false);

        for (String rank : rankss) {
            if (rank != null) {
                ranks.add(rank);
            } else {
                Logger log = Logger.getLogger("");
                log.info("Не удалось добавить ранг: " + rank + " | @support_contact <- поможет.");
            }
        }

        String name = getProvidingPlugin(getClass()).getName();
        Bukkit.getConsoleSender().sendMessage("§r[" + name + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");
    }

    public static Config getData() {
        return data;
    }

    @Override
    public void onDisable() {

    }

}
