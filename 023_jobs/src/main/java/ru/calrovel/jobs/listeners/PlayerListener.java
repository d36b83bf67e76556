package ru.calrovel.jobs.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import ru.calrovel.api.event.player.PlayerInteractNPCEvent;
import ru.calrovel.jobs.Jobs;
import ru.calrovel.jobs.data.JobManager;
import ru.calrovel.jobs.stats.PlayerManager;
import ru.calrovel.structure.listeners.GListener;

/**
 * Данный класс служит для
 * управления в ивентами игроков
 */
public class PlayerListener extends GListener<Jobs> {

    /**
     * конструктор, в котором
     * передается обьект плагина
     */
    public PlayerListener(Jobs javaPlugin) {
        super(javaPlugin);
    }

    /**
     * Ивент, в момент которого
     * заходит игрок
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        // Jobs look stats up by name and assume an entry exists, so it is created on join.
        PlayerManager.addPlayer(e.getPlayer().getName());
    }

    /**
     * Ивент, в момент которого
     * выходит игрок
     */
    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // Drops the player's stats entry when they leave.
        PlayerManager.removePlayer(e.getPlayer().getName());
    }

    /**
     * метод, чтобы передать всем работам
     * взаимодействие с неписью
     *
     * @see ru.calrovel.jobs.data.JobManager
     */
    @EventHandler
    public void onNpcInteract(PlayerInteractNPCEvent e) {
        // Every job gets the event; each one checks itself whether the NPC is its own.
        JobManager.list().forEach(jobListener -> jobListener.onNpcInteract(e));
    }

    /**
     * метод, чтобы проверить
     * сломал ли кто-то блок
     *
     * @see ru.calrovel.jobs.data.JobManager
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockBreakEvent e) {
        // HIGHEST runs after the lower priorities, so a job's setCancelled decision overrides
        // theirs. Events already cancelled still arrive here.
        JobManager.list().forEach(jobListener -> jobListener.onBlockBreak(e));
    }

    /**
     * метод, чтобы проверить
     * изменил ли кто-то блок
     *
     * @see ru.calrovel.jobs.data.JobManager
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockChange(EntityChangeBlockEvent e) {
        // Uses the same HIGHEST priority as block breaks.
        JobManager.list().forEach(jobListener -> jobListener.onEntityChangeBlock(e));
    }
}
