/*
 * Plugin entry point. Loading stores the static instance and writes the default config. Enabling
 * sets up the Vault economy and, only if that works, creates the messages and registers the
 * inventory listener. The command opens a potion-stacking menu for a player, and disabling closes
 * the tracked menus before clearing the instance.
 */
package me.selvebex.firestackpotions;

import me.selvebex.firestackpotions.messages.Messages;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class FireStackPotionsPlugin extends JavaPlugin {

    private static FireStackPotionsPlugin instance;
    private Messages messages;
    private FireInventoryListener listener;
    private Economy economy;

    @Override
    public void onLoad() {
        // The instance is set during load so that IPluginAccess.plugin() works for any code that
        // runs later.
        instance = this;
        saveDefaultConfig();
    }

    @Override
    public void onEnable() {
        // Without an economy provider, messages stays null, and onCommand checks that to refuse
        // opening menus.
        if (setupEconomy()) {
            messages = new Messages(this);
            listener = new FireInventoryListener();
            getServer().getPluginManager().registerEvents(listener, this);
        }
        final String name = JavaPlugin.getProvidingPlugin(getClass()).getName();
        Bukkit.getConsoleSender().sendMessage("§r[" + name + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://hightleak.xyz/§r");
    }

    @Override
    public void onDisable() {
        if (listener != null) {
            listener.unregister();
        }
        // After this, plugin() returns null for every IPluginAccess implementer.
        instance = null;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Any player sender opens a new menu when an economy provider was found. Arguments are
        // ignored and the command always reports success.
        if (sender instanceof Player && messages != null) {
            Player player = (Player) sender;
            new FireStackPotionsMenu(player);
        }
        return true;
    }

    private boolean setupEconomy() {
        // Needs both the Vault plugin and a registered Economy service; if either is missing,
        // economy stays unset and this returns false.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        economy = rsp.getProvider();
        return economy != null;
    }

    public static FireStackPotionsPlugin getInstance() {
        return instance;
    }

    public Messages getMessages() {
        return messages;
    }

    public Economy getEconomy() {
        return economy;
    }

}
