/*
 * Publishes a static instance, writes the default config if absent, and routes the vdon command to
 * CommandListener, which reads the config through that instance.
 */
package ru.teltelio.vDonate;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
    public static Main inst;

    @Override
    public void onEnable() {
        // Set before registering the command, because the listener reads the config through this
        // field.
        inst = this;
        saveDefaultConfig();

        getCommand("vdon").setExecutor(new CommandListener());
        String name = JavaPlugin.getProvidingPlugin(getClass()).getName();
        Bukkit.getConsoleSender().sendMessage("§r[" + name + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");
    }
}
