/*
 * Sets up the account plugin's database tables, data manager, listener and profile command on
 * enable, then binds the Vault economy into a static field for the command to read. It closes the
 * MySQL connection on disable.
 */
package ua.dallenor.account;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import ua.dallenor.account.Commands.AccountCommand;
import ua.dallenor.account.Data.PlayerManager;
import ua.dallenor.account.Data.mysql;
import ua.dallenor.account.Listener.PlayerListener;

public class Main extends JavaPlugin {

    /**
     * Stays null if setupEconomy finds no Vault plugin or no registered economy provider.
     */
    public static net.milkbowl.vault.economy.Economy econ = null;

    @Override
    public void onEnable() {
        // Tables are created before PlayerManager and the listener are constructed.
        mysql.createTables();
        new PlayerManager(this);
        new PlayerListener(this);
        new AccountCommand(this);
        // Runs after the command is registered but before any player can issue it.
        this.setupEconomy();
        String prefix = JavaPlugin.getProvidingPlugin(getClass()).getName();
        Bukkit.getConsoleSender().sendMessage(new StringBuffer().append("§r[").append(prefix).append("] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r").toString());

    }
    public void onDisable() {
        mysql.getMySql().close();
    }

    /**
     * Returns false and leaves econ null when Vault is absent or has no economy registration.
     */
    private boolean setupEconomy()
    {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<net.milkbowl.vault.economy.Economy> rsp = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
}
