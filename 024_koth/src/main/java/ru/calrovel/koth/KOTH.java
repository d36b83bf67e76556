/*
 * Plugin entry point that stores itself for global access, writes default config values to disk,
 * and starts the repeating king-of-the-hill task before printing a console message naming the
 * plugin.
 */
package ru.calrovel.koth;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class KOTH extends JavaPlugin {

    private static KOTH instance;

    @Override
    public void onLoad() {

        instance = this;

    }

    @Override
    public void onEnable() {
        getConfig().options().copyDefaults(true);
        saveConfig();

        // Asynchronous timer: the first run comes after 10 ticks, then one run every 10 ticks.
        Bukkit.getScheduler().runTaskTimerAsynchronously(this, new KothTask(this), 10L, 10L);
        String pluginName = getProvidingPlugin(getClass()).getName();
        Bukkit.getConsoleSender().sendMessage("§r[" + pluginName + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");
    }
    public static KOTH getInstance() {
        return instance;
    }

}
