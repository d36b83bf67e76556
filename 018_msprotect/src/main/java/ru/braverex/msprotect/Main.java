/*
 * Bootstraps the protection plugin on server start: it publishes the plugin instance, loads the
 * config and messages files, registers the two command executors and the player listener, then
 * starts the protection task. createConfig and createMessages run before anything touches Config
 * or Messages, whose static fields are read through ConfigUtils once, when each class is first
 * loaded.
 */
package ru.braverex.msprotect;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

import ru.braverex.msprotect.commands.CommandMSProtect;
import ru.braverex.msprotect.commands.CommandPass;
import ru.braverex.msprotect.configs.Config;
import ru.braverex.msprotect.listeners.PlayerEvents;
import ru.braverex.msprotect.methods.ConfigUtils;
import ru.braverex.msprotect.methods.ConsoleUtils;
import ru.braverex.msprotect.methods.TaskUtils;

public class Main extends JavaPlugin {

    /**
     * Shared handle the commands use to reach getConfig and saveConfig; it stays null until
     * onEnable runs.
     */
    public static Plugin instance = null;

    @Override
    public void onEnable() {
        // Set first, so every step below that goes through Main.instance sees this plugin.
        instance = this;

        ConsoleUtils.sendMessage(true, "&a&lINFO &8› &7Запуск плагина");

        ConsoleUtils.sendMessage(true, "&a&lINFO &8› &7Регистрация конфигов");
        ConfigUtils.createConfig();
        ConfigUtils.createMessages();

        // First use of Config, which runs its static initializer and reads every Settings value at
        // this moment.
        ConsoleUtils.sendMessage(true, "&a&lINFO &8› &7Выбран метод " + Config.Settings_Type);

        ConsoleUtils.sendMessage(true, "&a&lINFO &8› &7Регистрация команд");
        // Both commands must be declared in the plugin description, since getCommand returns null
        // for a name it does not know.
        getCommand("pass").setExecutor(new CommandPass());
        getCommand("msprotect").setExecutor(new CommandMSProtect());

        ConsoleUtils.sendMessage(true, "&a&lINFO &8› &7Регистрация слушателей");
        Bukkit.getPluginManager().registerEvents(new PlayerEvents(), this);

        ConsoleUtils.sendMessage(true, "&a&lINFO &8› &7Запуск задач");
        TaskUtils.startProtectTask();

        // Print
        String pluginName = this.getProvidingPlugin(this.getClass()).getName();
        Bukkit.getConsoleSender().sendMessage("§r[" + pluginName + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");
    }

}
