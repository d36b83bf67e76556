/*
 * On each join, sends the joining player an add packet for the generator's current fake players,
 * so a newcomer sees the fakes already shown to others.
 */
package ru.gartalia.smartfakeonline.bukkit.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import ru.gartalia.smartfakeonline.bukkit.PlayerGenerator;
import ru.gartalia.smartfakeonline.bukkit.SmartFakeOnlineBukkit;

/**
 * A player who joins is sent the fake tab-list entries already shown to the others.
 */
public class PlayerListener implements Listener {

    private final SmartFakeOnlineBukkit smartFakeOnlineBukkit;

    public PlayerListener(SmartFakeOnlineBukkit smartFakeOnlineBukkit) {
        this.smartFakeOnlineBukkit = smartFakeOnlineBukkit;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        PlayerGenerator playerGenerator = smartFakeOnlineBukkit.getPlayerGenerator();
        // The list is read at join time, so it holds whichever fakes are shown at that moment.
        playerGenerator.sendPlayersAddPacket(event.getPlayer(), playerGenerator.getOnlineFakePlayers());
    }

}
