package ru.calrovel.effects.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import ru.calrovel.effects.Effects;
import ru.calrovel.structure.listeners.GListener;

/**
 * A player's owned and selected effects are read from the database on join and forgotten on quit.
 */
public class PlayerListener extends GListener<Effects> {

    private final Effects javaPlugin;

    public PlayerListener(Effects javaPlugin) {
        super(javaPlugin);
        this.javaPlugin = javaPlugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        javaPlugin.getManager().loadData(e.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        javaPlugin.getManager().unloadData(e.getPlayer());
    }
}
