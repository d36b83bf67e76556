/*
 * The plugin entry point keeps a static instance with the command and items managers. onEnable
 * sets the instance first, registers the give and reload subcommands and builds the items manager
 * through reloadConfig. It then registers the listener and the "nktrap" executor. onDisable saves
 * the item UUIDs.
 */
package ru.talvevio.nktrap;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import ru.talvevio.nktrap.command.CommandGive;
import ru.talvevio.nktrap.command.CommandManager;
import ru.talvevio.nktrap.command.CommandReload;
import ru.talvevio.nktrap.listener.ItemsListener;
import ru.talvevio.nktrap.utils.Logger;
import ru.talvevio.nktrap.utils.Utils;

public class Main extends JavaPlugin {
    private static Main instance;

    private CommandManager commandManager;

    private ItemsManager itemsManager;

    public static Main getInstance() {
        return instance;
    }

    public CommandManager getCommandManager() {
        return commandManager;
    }

    public ItemsManager getItemsManager() {
        return itemsManager;
    }

    @Override
    public void onEnable() {
        // Set before anything else, because the listener and Logger reach the plugin through
        // getInstance.
        instance = this;

        commandManager = new CommandManager();
        commandManager.registerCommand(new CommandGive());
        commandManager.registerCommand(new CommandReload());

        // On this first call itemsManager is null, so nothing is saved and the manager is only
        // built.
        reloadConfig();

        getServer().getPluginManager().registerEvents(new ItemsListener(), this);
        getCommand("nktrap").setExecutor(commandManager);

        Logger.empty("&8╔");
        Logger.empty("&8║ &fПлагин: &enkTrap &8| &fВерсия: &d" + getDescription().getVersion());
        Logger.empty("&8║ &fРазработчик плагина &eExampleDev &8- &dvk.com/exampledev");
        Logger.empty("&8║ &fTelegram &8- &d@exampledev");
        Logger.empty("&8╚");

        String name = Main.getProvidingPlugin(getClass()).getName();
        Bukkit.getConsoleSender().sendMessage("§r[" + name + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://hightleak.xyz/§r");
    }

    @Override
    public void onDisable() {
        // Persists each item's UUID so that items handed out earlier are still recognized after a
        // restart.
        itemsManager.disableManager();
    }

    /**
     * Saves the old manager's UUIDs before replacing it, so items given since the last save keep
     * working.
     */
    public void reloadConfig() {
        if (itemsManager != null) itemsManager.disableManager();
        // The config must be reloaded before the new manager reads it, or the manager would see
        // the old values.
        Utils.reloadConfig();

        itemsManager = new ItemsManager();
    }
}
