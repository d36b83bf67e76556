/*
 * Runs the plugin's lifecycle and persists backpacks. onEnable stores the static instance, creates
 * the shared Data, loads config, registers the BungeeCord outgoing channel and the event listener,
 * then reads serialized data and backpacks. onDisable stops every registered runnable, closes each
 * online player's inventory, clears the Open and Open2 metadata, and writes data and backpacks
 * back. Backpacks move between the backpacks config's data section and Data as id-keyed 18-slot
 * inventories with a level per id.
 */
package ru.garnemex.cc.main;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import ru.garnemex.cc.backpack.BPCraft;
import ru.garnemex.cc.events.Events;
import ru.garnemex.cc.serialization.Data;
import ru.garnemex.cc.serialization.Serialization;
import ru.garnemex.cc.tools.Config;
import ru.garnemex.cc.tools.Logger;
import ru.garnemex.cc.tools.Runnable;
import ru.garnemex.cc.tools.Utils;

public class Main extends JavaPlugin {


    /**
     * getInstance returns null until onEnable runs.
     */
    private static Main instance;
    public static List<Runnable> runnables = new ArrayList<>();
    public static Data data;

    public static HashMap<Player,Integer> cooldown = new HashMap<>();



    @Override
    public void onEnable() {

        instance = this;
        data = new Data();
        Utils.setInstance(this);
        Utils.reloadConfig();

        getServer().getMessenger().registerOutgoingPluginChannel(getInstance(), "BungeeCord");
        registerEvents();

        Logger.enable("&fПлагин &aуспешно &fвключен.");
        Logger.enable("&fВерсия плагина: &a"+"1.0");
        Logger.enable("&fРазработчик: &aExampleDev");


        Serialization.fromFile();
        BPCraft.register();
        loadBackPacks();


    }

    @Override
    public void onDisable() {
        for(Runnable runnable : runnables){
            runnable.disable();
        }
        for(Player p : Bukkit.getOnlinePlayers()) {
            p.closeInventory();
            if(p.hasMetadata("Open")) p.removeMetadata("Open", getInstance());
            if(p.hasMetadata("Open2")) p.removeMetadata("Open2", getInstance());
        }
        Serialization.toFile();
        saveBackPacks();

    }
    private void registerEvents(){

        Bukkit.getPluginManager().registerEvents(new Events(), this);

    }
    public static boolean bungeecheck(){
        // True once onEnable has registered the BungeeCord channel for this plugin.
        if(Bukkit.getServer().getMessenger().isOutgoingChannelRegistered(getInstance(), "BungeeCord")) return true;
        return false;
    }

    public void loadBackPacks(){
        HashMap<Integer, ItemStack[]> backpacks = new HashMap<>();
        // With no data section there is nothing to load. Each key under data must parse as an
        // integer backpack id, or parseInt throws.
        if(Utils.getBackPacks().get("data") == null) return;
        for(String section : Utils.getBackPacks().getConfigurationSection("data").getKeys(false)){
            ItemStack[] content = ((List<ItemStack>)Utils.getBackPacks().get("data."+section+".content")).toArray(new ItemStack[0]);
            backpacks.put(Integer.parseInt(section),content);
        }
        for(Map.Entry<Integer,ItemStack[]> map : backpacks.entrySet()){
            // Each backpack becomes an 18-slot inventory, and setContents rejects a stored array
            // longer than 18. The level comes from data.<id>.lvl, so key 3 reads data.3.lvl.
            Inventory i = Bukkit.createInventory(null,18, Utils.format(Utils.getString("backpack.gui.title")));
            i.setContents(map.getValue());;
            data.backpacks.put(map.getKey(),i);
            data.lvl.put(map.getKey(),Utils.getBackPacks().getInt("data."+map.getKey()+".lvl"));
        }
        // Clears the loaded section in memory, so saveBackPacks writes back only the backpacks
        // held in Data.
        Utils.getBackPacks().set("data", null);
    }

    public void saveBackPacks(){
        HashMap<Integer, ItemStack[]> backpacks = new HashMap<>();
        // Takes each inventory's current contents before writing. A level is written only for ids
        // that have an inventory.
        if(!data.getBackpacks().isEmpty()) for(Map.Entry<Integer,Inventory> section : data.getBackpacks().entrySet()){
            backpacks.put(section.getKey(),section.getValue().getContents());
        }
        for(Map.Entry<Integer,ItemStack[]> section : backpacks.entrySet()){
            Utils.getBackPacks().set("data."+section.getKey()+".content", section.getValue());
            Utils.getBackPacks().set("data."+section.getKey()+".lvl", data.getLvl().get(section.getKey()));
        }
        Config.save(Utils.getBackPacks(), "cash"+ File.separator+"backpacks.json");
    }




    public static Main getInstance() {
        return instance;
    }
}
