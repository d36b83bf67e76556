/*
 * Handles player events for the game mode. It redirects end-portal use at spawn and creates a
 * MainBoard when a gamer joins. It removes the board when the player quits. Deaths and kills are
 * added to the stats held by the player's board and saved straight away. Right-clicking a hologram
 * or NPC runs the command configured for it.
 */
package ru.calrovel.grief.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

import ru.calrovel.api.GalaxyAPI;
import ru.calrovel.api.customitem.CustomItemAPI;
import ru.calrovel.api.depend.ClickType;
import ru.calrovel.api.event.gamer.AsyncGamerJoinEvent;
import ru.calrovel.api.event.player.PlayerInteractCustomStandEvent;
import ru.calrovel.api.event.player.PlayerInteractHologramEvent;
import ru.calrovel.api.event.player.PlayerInteractNPCEvent;
import ru.calrovel.api.event.player.PlayerKillEvent;
import ru.calrovel.api.util.Cooldown;
import ru.calrovel.api.util.LocationUtil;
import ru.calrovel.grief.Grief;
import ru.calrovel.grief.board.AbstractBoard;
import ru.calrovel.grief.board.MainBoard;
import ru.calrovel.grief.stats.StatsLoader;
import ru.calrovel.structure.gamer.Gamer;
import ru.calrovel.structure.gamer.GamerManager;
import ru.calrovel.structure.listeners.GListener;
import ru.calrovel.structure.utils.BukkitUtil;

public class PlayerListener extends GListener<Grief> {
    public PlayerListener(Grief javaPlugin) {
        super(javaPlugin);
        this.javaPlugin = javaPlugin;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerTeleport(PlayerTeleportEvent e) {
        // Only end-portal teleports from the "spawn" world that start at block Y 39 or higher are
        // replaced. For example, leaving from Y 45 cancels the teleport and sends "/rrtp safe",
        // while leaving from Y 30 goes through unchanged.
        if (e.getCause() != PlayerTeleportEvent.TeleportCause.END_PORTAL) {
            return;
        }

        if (!e.getFrom().getWorld().getName().equals("spawn")) {
            return;
        }

        if (e.getFrom().getBlockY() < 39) {
            return;
        }

        e.setCancelled(true);
        e.getPlayer().chat("/rrtp safe");
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onRespawn(PlayerRespawnEvent e) {
        e.getPlayer().getInventory();
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onAsyncJoin(AsyncGamerJoinEvent e) {
        // The online check runs inside the scheduled task, because the player may have left before
        // it executes.
        BukkitUtil.runTaskAsync(() -> {
            if (e.getGamer().getPlayer().isOnline()) {
                javaPlugin.getBoardManager().setBoard(e.getGamer().getName(), new MainBoard(e.getGamer().getPlayer()));
                if (!e.getGamer().getPlayer().hasPlayedBefore()) {
                    e.getGamer().getPlayer().getInventory();
                }
            }
        });
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onQuit(PlayerQuitEvent e) {
        AbstractBoard board = javaPlugin.getBoardManager().getBoard(e.getPlayer().getName());

        if (board == null) {
            return;
        }

        // remove() also drops the manager entry, so nothing more is needed after it.
        board.remove();
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onDeath(PlayerDeathEvent e) {
        AbstractBoard killedBoard = javaPlugin.getBoardManager().getBoard(e.getEntity().getName());

        // A player who has no board, for example one whose join task has not yet run, gets no
        // death counted.
        if (killedBoard == null) {
            return;
        }

        killedBoard.getStatsPlayer().addDeath();
        // Stats are saved on every death and on every kill, not in batches.
        StatsLoader.saveData(killedBoard.getStatsPlayer());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onKillPlayer(PlayerKillEvent e) {
        AbstractBoard killerBoard = javaPlugin.getBoardManager().getBoard(e.getKiller().getName());

        if (killerBoard == null) {
            return;
        }

        killerBoard.getStatsPlayer().addKill();
        StatsLoader.saveData(killerBoard.getStatsPlayer());

        Gamer gamer = GamerManager.getGamer(e.getKiller());

        if (gamer != null) {
            // Each kill also gives the killer's Gamer 5 exp, but only if that Gamer exists.
            gamer.addExp(5);
        }
    }

    @EventHandler
    public void onHologramInteract(PlayerInteractHologramEvent e) {
        // Only left clicks are ignored, so every other action runs the hologram's command.
        if (e.getAction() == PlayerInteractCustomStandEvent.Action.LEFT_CLICK) {
            return;
        }

        String hologramCommand = javaPlugin.getHologramManager().getHologramCommand(e.getHologram());

        if (hologramCommand == null) {
            return;
        }

        // The configured string is passed to chat exactly as stored, as if the player had typed
        // it.
        e.getPlayer().chat(hologramCommand);
    }

    @EventHandler
    public void onNPCInteract(PlayerInteractNPCEvent e) {
        if (e.getClickType() == ClickType.LEFT) {
            return;
        }

        if (Cooldown.hasCooldown(e.getPlayer(), "npc_command")) {
            return;
        }

        // The cooldown is set before the command lookup, so clicking an NPC with no command also
        // starts the 15L cooldown.
        Cooldown.addCooldown(e.getPlayer(), "npc_command", 15L);

        String npcCommand = javaPlugin.getNpcManager().getNPCCommand(e.getNpc());

        if (npcCommand == null) {
            return;
        }

        // split(":")[1] keeps only the text between the first and second colon. For example,
        // "tp:abc:def" passes "abc" to stringToLocation.
        if (npcCommand.startsWith("tp:")) {
            e.getPlayer().teleport(LocationUtil.stringToLocation(npcCommand.split(":")[1], true));
        } else {
            e.getPlayer().chat(npcCommand);
        }
    }

    private static final CustomItemAPI CUSTOM_ITEM_API = GalaxyAPI.getCustomItemAPI();

    /**
     * Keeps the plugin so the handlers can reach its board, hologram and NPC managers.
     */
    private final Grief javaPlugin;
}
