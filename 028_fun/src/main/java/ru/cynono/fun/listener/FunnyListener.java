/*
 * Handles Bukkit events for the seat, lay and pop-it features. Armor stands that SitArmorStand
 * reports as seats cannot be manipulated. Death, quit and teleport end a player's sitting and
 * laying state through a fresh SitPlayer wrapper. Clicks in the inventory titled with the
 * configured pop-it name flip a slot between purple and gray pop-it items. Each slot has its own
 * cooldown, and clicks are counted on the player's PopItPlayer, with a configured console command
 * run once the count reaches 100.
 */
package ru.cynono.fun.listener;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.java.JavaPlugin;

import ru.cynono.fun.Funny;
import ru.cynono.fun.PopItBuilder;
import ru.cynono.fun.PopItPlayer;
import ru.cynono.fun.SitArmorStand;
import ru.cynono.fun.SitPlayer;
import ru.cynono.fun.utils.Cooldown;

public class FunnyListener implements Listener {

    @EventHandler
    public void onPlayerArmorStandManipulate(PlayerArmorStandManipulateEvent e) {
        SitArmorStand sitArmorStand = new SitArmorStand(e.getRightClicked());
        if (sitArmorStand.isSeat() == true) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        // Death and quit both clear each state separately, since a player could be marked as
        // sitting, laying or both.
        SitPlayer player = new SitPlayer(e.getEntity());
        if (player.isSitting() == true) {
            player.setSitting(false);
        }
        if (player.isLaying() == true) {
            player.setLaying(false);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        SitPlayer player = new SitPlayer(e.getPlayer());
        if (player.isSitting() == true) {
            player.setSitting(false);
        }
        if (player.isLaying() == true) {
            player.setLaying(false);
        }
    }

    @EventHandler
    public void onPlayerTeleport(PlayerTeleportEvent e) {
        // Sitting ends on any teleport, whatever the distance.
        SitPlayer player = new SitPlayer(e.getPlayer());
        if (player.isSitting() == true) {
            player.setSitting(false);
        }
        // Laying is cleared only for world changes or moves over one block, so LayTask's small
        // snap-back teleports do not end it.
        if (player.isLaying() == true && (e.getTo().getWorld() != e.getFrom().getWorld() || e.getTo().distance(e.getFrom()) > 1)) {
            player.setLaying(false);
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // Clickers that are not players are ignored before the cast to Player.
        if (e.getWhoClicked().getType() != EntityType.PLAYER) return;
        Player player = (Player) e.getWhoClicked();
        PopItPlayer popItPlayer = PopItPlayer.getPopItPlayer(player);
        FileConfiguration config = JavaPlugin.getPlugin(Funny.class).getConfig();
        if (e.getCurrentItem() == null) return;
        // The menu is recognised only by its title, which must equal pop-it.displayname after the
        // &-codes are turned into colour codes.
        if (!e.getClickedInventory().getName().equals(ChatColor.translateAlternateColorCodes('&', config.getString("pop-it.displayname"))))
            return;
        if (PopItBuilder.isPurplePopIt(e.getCurrentItem())) {
            // The cooldown is kept per slot, keyed by the player name and the raw slot number as a
            // string.
            if (Cooldown.hasCooldown(player.getName(), "" + e.getRawSlot())) {
                // Integer division truncates the remaining value, so 4500 becomes 4 in the {sec}
                // placeholder.
                long cooldown = Cooldown.getCooldown(player.getName(), "" + e.getRawSlot())/1000;
                Funny.sendMessage(player, config.getStringList("message.pop-it"), new HashMap<String, String>() {{put("{sec}", ""+cooldown);}});
                e.setCancelled(true);
                return;
            }
            // The reward check comes before addClick, so the command runs on the click made while
            // the counter reads 100. After the reset, that click's own addClick is still applied.
            if (popItPlayer.getClick() == 100) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), config.getString("pop-it.command").replace("{player}", player.getName()));
                popItPlayer.setClick(0);
            }
            e.getClickedInventory().setItem(e.getRawSlot(), PopItBuilder.getGrayPopIt());
            player.playSound(player.getLocation(), Sound.ENTITY_CHICKEN_EGG, 1, 1);
            popItPlayer.addClick();
            // A 6000 cooldown on this slot stops it from being popped back until the cooldown
            // expires.
            Cooldown.setCooldown(player.getName(), 6000L, "" + e.getRawSlot());
        } else if (PopItBuilder.isGrayPopIt(e.getCurrentItem())) {
            if (Cooldown.hasCooldown(player.getName(), "" + e.getRawSlot())) {
                long cooldown = Cooldown.getCooldown(player.getName(), "" + e.getRawSlot())/1000;
                Funny.sendMessage(player, config.getStringList("message.pop-it"), new HashMap<String, String>() {{put("{sec}", ""+cooldown);}});
                e.setCancelled(true);
                return;
            }
            if (popItPlayer.getClick() == 100) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), config.getString("pop-it.command").replace("{player}", player.getName()));
                popItPlayer.setClick(0);
            }
            e.getClickedInventory().setItem(e.getRawSlot(), PopItBuilder.getPurplePopIt());
            player.playSound(player.getLocation(), Sound.ENTITY_CHICKEN_EGG, 1, 1);
            popItPlayer.addClick();
            Cooldown.setCooldown(player.getName(), 6000L, "" + e.getRawSlot());
        }

        // Every click that passes the title check is cancelled, including clicks on other items,
        // so nothing can be taken out of the menu.
        e.setCancelled(true);
    }
}
