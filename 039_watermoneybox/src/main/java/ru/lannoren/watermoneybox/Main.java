/*
 * Plugin entry point: on enable it fills the static plugin, config and economy fields that other
 * classes read through Main, loads case data, registers the event listener and prints a console
 * line with the plugin name. On disable it finishes every running case opening and closes any open
 * plugin menu.
 */
package ru.lannoren.watermoneybox;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginBase;
import org.bukkit.plugin.java.JavaPlugin;

import ru.lannoren.watermoneybox.domain.CaseOpen;
import ru.lannoren.watermoneybox.gui.GuiHolder;
import ru.lannoren.watermoneybox.managers.CaseManager;
import ru.lannoren.watermoneybox.utils.Config;

public class Main extends JavaPlugin {

    public static JavaPlugin plugin;
    public static FileConfiguration config;
    public static Economy economy;

    @Override
    public void onEnable() {
        plugin = this;
        config = Config.get("config.yml");
        // Takes the provider registered for Vault's Economy; Case reads balances through this
        // field.
        economy = getServer().getServicesManager().getRegistration(Economy.class).getProvider();
        // Loaded before the listener is registered, so the box location is in place when interact
        // events are handled.
        CaseManager.getInstance().load();
        getServer().getPluginManager().registerEvents(new EventListener(), this);


        String prefix = null;
        PluginBase p = (PluginBase) JavaPlugin.getProvidingPlugin(getClass());
        prefix = p.getName();
        Bukkit.getConsoleSender().sendMessage("§r[" + prefix + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");

    }

    @Override
    public void onDisable() {
        for (Player pl : Bukkit.getOnlinePlayers()) {
            CaseOpen co = CaseOpen.opening.get(pl);
            // A running opening is finished, not dropped, so the player still gets the prize;
            // close also closes the inventory, hence the continue.
            if (co != null) {
                co.close();
                continue;
            }
            if (pl.getOpenInventory().getTopInventory().getHolder() instanceof GuiHolder) {
                pl.closeInventory();
            }
        }
    }
}
