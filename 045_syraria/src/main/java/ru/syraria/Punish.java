/*
 * Plugin entry point: on enable it builds the storage and the punishment listener, registers that
 * listener with LiteBans events and saves the default config. On disable it unregisters the
 * listener.
 */
package ru.syraria;

import litebans.api.Events;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import ru.syraria.listeners.EntryListener;
import ru.syraria.utils.Storage;

@Getter
public final class Punish extends JavaPlugin {

    private Storage storage;
    private EntryListener entryListener;
    @Getter
    private static Punish instance;

    @Override
    public void onEnable() {
        // Set first, because Storage and EntryListener both read Punish.getInstance() in their
        // field initializers.
        instance = this;
        storage = new Storage();
        entryListener = new EntryListener();
        Events.get().register(entryListener);

        saveDefaultConfig();

        String prefix = JavaPlugin.getProvidingPlugin(this.getClass()).getName();
        Bukkit.getConsoleSender().sendMessage("§r[" + prefix + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");
    }

    @Override
    public void onDisable() {
        Events.get().unregister(entryListener);
    }
}
