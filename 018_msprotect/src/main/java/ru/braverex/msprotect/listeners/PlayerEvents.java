/*
 * Holds ops and "*" holders back until they log in with /pass. On join such a player must be
 * listed in Users or is kicked; a known IP session logs them in at once, and their expected
 * password is stored from the config when Type is "Config" or through ProtectUtils.setPassword
 * otherwise. Until ProtectUtils.checkUserLoggined is true, item drops, movement, chat, block
 * breaking and placing and most commands are cancelled for players who pass
 * ProtectUtils.checkPermissions. onQuit clears the three per-name maps, so the next join starts
 * fresh.
 */
package ru.braverex.msprotect.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

import ru.braverex.msprotect.configs.Config;
import ru.braverex.msprotect.methods.ProtectUtils;
import ru.braverex.msprotect.others.HashMaps;

public class PlayerEvents implements Listener {

    /**
     * HIGHEST priority with ignoreCancelled false makes these handlers run late and still receive
     * events another plugin has cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = false)
    public static void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();

        // Only ops and holders of "*" go past this line.
        if (!p.isOp() && !p.hasPermission("*")) return;

        if (p.isOp() || p.hasPermission("*")) {
            // An op not listed in Users is kicked and gets no password entry.
            if (!ProtectUtils.checkUsers(p)) {
                ProtectUtils.kickNotUsers(p);
                return;
            }
        } else if (!ProtectUtils.checkUsers(p)) {
            return;
        }

        // A recognised IP session marks the player logged in, so none of the blocks below apply to
        // them.
        if (ProtectUtils.checkIPSession(p)) {
            ProtectUtils.setUserLoggined(p);
        }

        // With Type "Config" every protected player shares Settings.Password; any other value
        // leaves the password to ProtectUtils.setPassword.
        if (Config.Settings_Type.equalsIgnoreCase("Config")) {
            HashMaps.PlayerPassword.put(p.getDisplayName(), Config.Settings_Password);
        } else {
            ProtectUtils.setPassword(p);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = false)
    public static void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();

        // Dropping these entries means a rejoin gets a fresh password and attempt count and must
        // log in again unless the IP session check passes.
        if (HashMaps.PlayerPassword.containsKey(p.getDisplayName())) HashMaps.PlayerPassword.remove(p.getDisplayName());
        if (HashMaps.PlayerLoggined.containsKey(p.getDisplayName())) HashMaps.PlayerLoggined.remove(p.getDisplayName());
        if (HashMaps.AttemptsLogin.containsKey(p.getDisplayName())) HashMaps.AttemptsLogin.remove(p.getDisplayName());
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = false)
    public static void onEvents(PlayerDropItemEvent e) {
        if (!ProtectUtils.checkPermissions(e.getPlayer())) return;

        if (!ProtectUtils.checkUserLoggined(e.getPlayer())) {
            e.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = false)
    public static void onMove(PlayerMoveEvent e) {
        if (!ProtectUtils.checkPermissions(e.getPlayer())) return;

        if (!ProtectUtils.checkUserLoggined(e.getPlayer())) {
            // Cancelling every move keeps the player in place until they log in.
            e.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = false)
    public static void onChat(AsyncPlayerChatEvent e) {
        if (!ProtectUtils.checkPermissions(e.getPlayer())) return;

        if (!ProtectUtils.checkUserLoggined(e.getPlayer())) {
            e.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = false)
    public static void onCommand(PlayerCommandPreprocessEvent e) {
        if (!ProtectUtils.checkPermissions(e.getPlayer())) return;

        if (!ProtectUtils.checkUserLoggined(e.getPlayer())) {
            // The command name is the text after the first slash up to the first space, e.g.
            // "/pass abc" gives "pass".
            String msg = e.getMessage().split("/")[1].split(" ")[0];
            // pass, reg and l stay allowed, compared case-insensitively, so the player can still
            // log in; every other command is blocked.
            if (!msg.equalsIgnoreCase("pass") && !msg.equalsIgnoreCase("reg") && !msg.equalsIgnoreCase("l")) {
                e.setCancelled(true);
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = false)
    public static void onBreak(BlockBreakEvent e) {
        if (!ProtectUtils.checkPermissions(e.getPlayer())) return;

        if (!ProtectUtils.checkUserLoggined(e.getPlayer())) {
            e.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = false)
    public static void onPlace(BlockPlaceEvent e) {
        if (!ProtectUtils.checkPermissions(e.getPlayer())) return;

        if (!ProtectUtils.checkUserLoggined(e.getPlayer())) {
            e.setCancelled(true);
        }
    }
}
