package ru.calrovel.core;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;

import ru.calrovel.api.GalaxyAPI;
import ru.calrovel.api.entity.npc.NPC;
import ru.calrovel.api.event.player.PlayerInteractNPCEvent;
import ru.calrovel.api.event.player.PlayerKillEvent;
import ru.calrovel.api.inventory.type.GInventory;
import ru.calrovel.structure.gamer.GamerManager;

/**
 * The shared core that the ru.calrovel plug-ins (koth, boxes, effects, account, ...) depend on: it keeps each online
 * player's Gamer, the settings of the databases they open and the messages they send, tells them of kills, and runs
 * its menus' clicks.
 */
public class CalrovelCore extends JavaPlugin implements Listener {

    private static CalrovelCore instance;

    @Override
    public void onLoad() {
        instance = this;
    }

    @Override
    public void onEnable() {
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(new GamerManager(), this);
        getServer().getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable() {
        GamerManager.saveAll();
    }

    public static CalrovelCore getInstance() {
        return instance;
    }

    /**
     * The message under messages.KEY in the config, its %s filled with args in order; the key itself when there is none.
     */
    public static String getMessage(String key, Object... args) {
        String message = instance.getConfig().getString("messages." + key);
        return String.format(message == null ? key : message, args);
    }

    /**
     * Tells the plug-ins that a player killed another.
     */
    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        Player killer = e.getEntity().getKiller();
        if (killer != null) getServer().getPluginManager().callEvent(new PlayerKillEvent(killer, e.getEntity()));
    }

    /**
     * Using an NPC's entity is using the NPC.
     */
    @EventHandler
    public void onNpcInteract(PlayerInteractEntityEvent e) {
        NPC npc = GalaxyAPI.getEntityAPI().getNPC(e.getRightClicked());
        if (npc != null) getServer().getPluginManager().callEvent(new PlayerInteractNPCEvent(e.getPlayer(), npc));
    }

    /**
     * Nothing is taken out of a core menu; a click on one of its items runs the item's action.
     */
    @EventHandler
    public void onMenuClick(InventoryClickEvent e) {
        if (!(e.getInventory().getHolder() instanceof GInventory)) return;
        e.setCancelled(true);
        ((GInventory) e.getInventory().getHolder()).click((Player) e.getWhoClicked(), e.getClick(), e.getRawSlot());
    }
}
