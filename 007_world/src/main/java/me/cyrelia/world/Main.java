/*
 * Bukkit plugin that, on enable, reads three hide flags from config, registers itself as an event
 * listener and loads or creates a world named "spawn". Portal use inside "spawn" is cancelled and
 * replaced by a "warp nether" or "warp end" command run as the player. Leaving "world_the_end"
 * through an end portal runs "spawn" as the player 10 ticks later.
 */
package me.cyrelia.world;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.WorldCreator;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener {

    public static FileConfiguration c;
    private static Main instance;
    public boolean hideJoin = true;

    public boolean hideQuit = true;

    public boolean logHides = false;
    public static Main self;
    Logger log = Logger
            .getLogger("Minecraft");

    @Override
    public void onEnable(){



        instance = this;
        self = this;

        final FileConfiguration config = getConfig();
        // Each lookup falls back to the field's current value, so missing keys keep the defaults
        // true, true and false.
        this.hideJoin = config.getBoolean("hide.join", this.hideJoin);
        this.hideQuit = config.getBoolean("hide.quit", this.hideQuit);
        this.logHides = config.getBoolean("hide.log", this.logHides);
        this.getServer().getPluginManager().registerEvents(this, this);
        // createWorld loads "spawn" from disk if present, otherwise generates it; onPortal matches
        // worlds by this same name.
        this.getServer().createWorld(new WorldCreator("spawn"));

        log.info("[NotexWorld] Plugin enabled, by (t.me/SampleTeam)");



        String pName = JavaPlugin.getProvidingPlugin(
                getClass()).getName();


        CommandSender console = Bukkit.getConsoleSender();
        console.sendMessage("§r[" + pName + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r");



    }



    @Override
    public void onDisable() {


        log.info("[NotexWorld] Plugin disabled, by (t.me/SampleTeam)");

    }




    @EventHandler
    public void onPortal(PlayerPortalEvent e) {

        if(e.getPlayer().getWorld().getName().equals("spawn")) {

            if(e.getCause() == PlayerTeleportEvent.TeleportCause.NETHER_PORTAL) {
                e.setCancelled(true);
                // Cancelling stops vanilla travel; the command runs as the player, so it depends
                // on that command existing and the player's permission to use it.
                Bukkit.dispatchCommand(e.getPlayer(), "warp nether");
            } else if (e.getCause() == PlayerTeleportEvent.TeleportCause.END_PORTAL) {
                e.setCancelled(true);
                Bukkit.dispatchCommand(e.getPlayer(), "warp end");
            }




        } else if (e.getPlayer().getWorld().getName().equals("world_the_end")) {

            // Nether portals in the End are not matched, so that event proceeds unchanged.
            if(e.getCause() == PlayerTeleportEvent.TeleportCause.END_PORTAL) {

                // Send the player to spawn shortly after leaving the End
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        Bukkit.dispatchCommand(e.getPlayer(), "spawn");
                    }


                }.runTaskLater(getInstance(), 10L);
            }
        }
    }

    /**
     * Returns null until onEnable has run.
     */
    public static Main getInstance() {
        return instance;
    }
}
