/*
 * On join, schedules a stats lookup for the player; on quit, schedules saving that player's stats
 * to the database if they changed, then removing them from the shared StatsManager collection.
 */
package me.fendatro.arubles.listeners;

import me.fendatro.arubles.Stats;
import me.fendatro.arubles.StatsManager;
import me.fendatro.arubles.Utils.DBAPI;
import me.fendatro.arubles.aRubles;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class EventListener implements Listener
{
    @EventHandler
    public void onJoin(final PlayerJoinEvent e)
    {
        // The returned Stats is discarded, so the call matters only for its effect inside
        // StatsManager.
        Bukkit.getScheduler().scheduleSyncDelayedTask(aRubles.getPlugin(), new Runnable()
        {
            public void run()
            {
                StatsManager.getStats(e.getPlayer());
            }
        });
    }

    @EventHandler
    public void onQuit(final PlayerQuitEvent e)
    {
        Bukkit.getScheduler().scheduleSyncDelayedTask(aRubles.getPlugin(), new Runnable()
        {
            public void run()
            {
                Stats stat = StatsManager.getStats(e.getPlayer().getName(), false);
                // On null there is nothing to save.
                if(stat == null) return;
                if(aRubles.isDebug()) aRubles.getPlugin().getLogger().info("[DEBUG]: onQuit -> stat");
                // Unchanged stats return before the save, so they also stay in StatsManager.stats.
                if(!stat.isChanged()) return;
                DBAPI.saveStats(stat);
                StatsManager.stats.remove(stat);
                if(aRubles.isDebug()) aRubles.getPlugin().getLogger().info("[DEBUG]: onQuit -> saveStats");
            }
        });
    }
}
