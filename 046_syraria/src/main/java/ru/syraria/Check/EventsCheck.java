package ru.syraria.Check;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Holds the players under check (by name, set by /check): they stay where they are, and one who
 * leaves the server is banned.
 */
public class EventsCheck implements Listener {
    public static Set<String> checked = new HashSet<>();

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        if (checked.contains(e.getPlayer().getName())) {
            e.setCancelled(true);
            e.getPlayer().sendMessage("§6§lИНФОРМАЦИЯ §fВы на проверке, двигаться нельзя.");
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        if (checked.remove(e.getPlayer().getName())) {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "ban " + e.getPlayer().getName());
        }
    }
}
