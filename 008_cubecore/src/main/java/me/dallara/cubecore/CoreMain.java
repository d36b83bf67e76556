/*
 * Plugin entry point: on enable it publishes itself as a static singleton, writes the default
 * config.yml if none exists and loads data.yml into memory, then registers each module's event
 * listeners and command executors. Modules reach settings through getInstance().getConfig() or the
 * plugin reference passed to their constructors, and stored values through getData().
 */
package me.dallara.cubecore;

import java.io.File;
import java.io.IOException;

import me.dallara.cubecore.Modules.AntiCrystal.AntiCrystalHandler;
import me.dallara.cubecore.Modules.AutoRewards.RewardEvents;
import me.dallara.cubecore.Modules.MobDrop.MobDropEvent;
import me.dallara.cubecore.Modules.Prefix.CommandPrefix;
import me.dallara.cubecore.Modules.Restrict.RestrictHandler;
import me.dallara.cubecore.Modules.RubBlock.BlockHandler;
import me.dallara.cubecore.Modules.RubBlock.BlockManager;
import me.dallara.cubecore.Modules.Subs.SubsModule;
import me.dallara.cubecore.Modules.VKBot.BotMain;
import me.dallara.cubecore.Modules.Voidtp.TpHandler;
import me.dallara.cubecore.Utils.CoreCommand;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class CoreMain extends JavaPlugin {
    public static CoreMain instance;
    private FileConfiguration data;

    @Override
    public void onEnable() {
        // Set before any module is created, so getInstance() already returns this plugin when
        // listeners and executors use it.
        instance = this;
        // Writes the bundled config.yml only when no file exists, which also creates the data
        // folder that DataLoader puts data.yml into.
        saveDefaultConfig();

        DataLoader();



        Bukkit.getServer().getPluginManager().registerEvents(new BotMain(this), this);
        // getCommand returns null for a command not declared in plugin.yml, so each name used here
        // must be declared there or enabling fails with a NullPointerException.
        getCommand("cubeblock").setExecutor(new BlockManager(this));
        getCommand("core").setExecutor(new CoreCommand(this));
        Bukkit.getPluginManager().registerEvents(new RewardEvents(), this);
        Bukkit.getServer().getPluginManager().registerEvents(new BlockHandler(), this);
        Bukkit.getServer().getPluginManager().registerEvents(new TpHandler(), this);
        getCommand("uprefix").setExecutor(new CommandPrefix(this));
        Bukkit.getServer().getPluginManager().registerEvents(new MobDropEvent(), this);
        Bukkit.getServer().getPluginManager().registerEvents(new AntiCrystalHandler(), this);
        getCommand("subs").setExecutor(new SubsModule(this));
        Bukkit.getServer().getPluginManager().registerEvents(new RestrictHandler(), this);


        Bukkit.getConsoleSender().sendMessage("§r[" + getProvidingPlugin(this.getClass()).getName() + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");

    }


    /**
     * Does nothing, so data.yml is never written back by this class.
     */
    @Override
    public void onDisable() {

    }

    public static CoreMain getInstance() {return instance;}
    public FileConfiguration getData() {return data; }
    public void DataLoader() {
        // Each call replaces the previous data object; a newly created empty file loads as an
        // empty configuration.
        File dataFile = new File(getDataFolder() + File.separator + "data.yml");
        if(!dataFile.exists()) try {dataFile.createNewFile();} catch(IOException e) {e.printStackTrace();}

        data = YamlConfiguration.loadConfiguration(dataFile);
    }
}
