package ru.calrovel.core;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.java.JavaPlugin;

import ru.calrovel.api.GalaxyAPI;
import ru.calrovel.api.depend.ClickType;
import ru.calrovel.api.entity.npc.NPC;
import ru.calrovel.api.event.player.PlayerInteractCustomStandEvent;
import ru.calrovel.api.event.player.PlayerInteractHologramEvent;
import ru.calrovel.api.event.player.PlayerInteractNPCEvent;
import ru.calrovel.api.event.player.PlayerKillEvent;
import ru.calrovel.api.hologram.Hologram;
import ru.calrovel.api.inventory.type.GInventory;
import ru.calrovel.structure.gamer.GamerManager;

/**
 * The shared core that the ru.calrovel plug-ins (koth, boxes, effects, account, ...) depend on: it keeps each online
 * player's Gamer, the settings of the databases they open and the messages they send, tells them of kills and of clicks
 * on its NPCs and holograms, and runs its menus' clicks.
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
     * Nothing is taken out of a core menu; a click on one of its items runs the item's action.
     */
    @EventHandler
    public void onMenuClick(InventoryClickEvent e) {
        if (!(e.getInventory().getHolder() instanceof GInventory)) return;
        e.setCancelled(true);
        ((GInventory) e.getInventory().getHolder()).click((Player) e.getWhoClicked(), e.getClick(), e.getRawSlot());
    }

    /**
     * A right click on an NPC or a hologram is the core's own event.
     */
    @EventHandler
    public void onEntityClick(PlayerInteractEntityEvent e) {
        if (e.getHand() == EquipmentSlot.OFF_HAND) return;
        click(e.getPlayer(), e.getRightClicked(), true);
    }

    /**
     * So is a left click, which does the NPC or the hologram no harm.
     */
    @EventHandler
    public void onEntityHit(EntityDamageByEntityEvent e) {
        if (e.getDamager() instanceof Player && click((Player) e.getDamager(), e.getEntity(), false)) e.setCancelled(true);
    }

    /**
     * The NPCs that look at players turn to one that moves near.
     */
    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        GalaxyAPI.getEntityAPI().lookAt(e.getPlayer());
    }

    private boolean click(Player player, Entity entity, boolean right) {
        NPC npc = GalaxyAPI.getEntityAPI().getNPC(entity);
        if (npc != null) {
            if (npc.isVisibleTo(player)) getServer().getPluginManager().callEvent(new PlayerInteractNPCEvent(player, npc, right ? ClickType.RIGHT : ClickType.LEFT));
            return true;
        }
        Hologram hologram = GalaxyAPI.getHologramAPI().getHologram(entity);
        if (hologram == null) return false;
        getServer().getPluginManager().callEvent(new PlayerInteractHologramEvent(player, hologram,
                right ? PlayerInteractCustomStandEvent.Action.RIGHT_CLICK : PlayerInteractCustomStandEvent.Action.LEFT_CLICK));
        return true;
    }
}
