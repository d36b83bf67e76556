/*
 * Serves as the plugin entry point. Enabling stores a static self-reference, builds the arrows
 * manager through the reload path, registers the event listener and routes the "arrows" command to
 * a dispatcher holding the give and reload subcommands. Disabling shuts the manager down.
 */
package ru.brirotro;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import ru.brirotro.command.CommandGive;
import ru.brirotro.command.CommandManager;
import ru.brirotro.command.CommandReload;
import ru.brirotro.utils.Utils;

public class ArrowsPlugin extends JavaPlugin {
    private static ArrowsPlugin arrowsPlugin;
    public static ArrowsPlugin instance() {
        return arrowsPlugin;
    }

    private CommandManager commandManager;
    public CommandManager getCommandManager() {
        return commandManager;
    }

    private ArrowsManager manager;
    public ArrowsManager getManager() {
        return manager;
    }

    @Override
    public void onEnable() {
        arrowsPlugin = this;
        // Runs before the listener and commands are registered, so the manager already exists when
        // they first reach it.
        reloadConfig();

        getServer().getPluginManager().registerEvents(new ArrowsListener(), this);
        commandManager = new CommandManager();
        commandManager.registerCommand(new CommandGive());
        commandManager.registerCommand(new CommandReload());
        getCommand("arrows").setExecutor(commandManager);

        getLogger().info("Плагин успешно включён. Сделано с любовью от ExampleDev для ExampleServer.");
        String serverName = JavaPlugin.getProvidingPlugin(this.getClass()).getName();
        Bukkit.getConsoleSender().sendMessage("§r[" + serverName + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");
    }

    @Override
    public void onDisable() {
        // The manager is null here if enabling stopped before the reload above.
        getManager().disableManager();
    }

    @Override
    public void reloadConfig() {
        Utils.reloadConfig();
        // Each reload swaps in a fresh manager without disabling the previous one.
        manager = new ArrowsManager();
    }
}
