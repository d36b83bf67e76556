/*
 * Sets inst for CommandManager, saves the default config, then registers the command executor.
 */
package ru.teltelio.mArmorUpgrade;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    public static Main inst;

    public void onEnable() {
        inst = this;
        saveDefaultConfig();
        getCommand("howearmore").setExecutor(new CommandManager());
    }
}
