/*
 * Bukkit plugin entry point: on enable it publishes itself, the loaded config and a Dir helper
 * through public static fields, hooks Vault's permission service, then binds the near command to
 * NearCmd. Other classes read these statics, so they stay null until onEnable has run.
 */
package ru.norvolix.near;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import ru.norvolix.near.cmd.NearCmd;
import ru.norvolix.near.utils.Dir;

public class AresNear extends JavaPlugin {

    public static AresNear instance;
    public static FileConfiguration cfg;
    public static Dir dir;
    public static Permission perms = null;

    @Override
    public void onEnable() {

        System.out.println("\u001b[32m [AresNear] \u001b[37mCreating instance...\u001B[0m");
        instance = this;

        System.out.println("\u001b[32m [AresNear] \u001b[37mSaving or loading config...\u001B[0m");
        // Writes the bundled config only when no config file exists yet, so getConfig then reads
        // the server owner's copy.
        saveDefaultConfig();
        cfg = getConfig();

        System.out.println("\u001b[32m [AresNear] \u001b[37mLoading utils...\u001B[0m");
        dir = new Dir();

        System.out.println("\u001b[32m [AresNear] \u001b[37mRegistering Vault perms...\u001B[0m");
        // The result is ignored; perms stays null when Vault has no permission provider.
        setupPermissions();

        System.out.println("\u001b[32m [AresNear] \u001b[37mRegistering near command...\u001B[0m");
        // The command must be declared in plugin.yml, or getCommand returns null.
        getCommand("near").setExecutor(new NearCmd());

        ((CommandSender)Bukkit.getConsoleSender()).sendMessage(new StringBuffer().append("§r[").append(JavaPlugin.getProvidingPlugin(this.getClass()).getName()).append("] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r").toString());
    }

    private boolean setupPermissions() {
        RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
        // No permission provider registered with Vault
        if (rsp == null) {
            return false;
        }
        perms = rsp.getProvider();
        // True only when a provider object was actually obtained.
        return perms != null;
    }
}
