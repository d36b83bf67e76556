/*
 * Cancels item pickups, placing of configured blocks, right-clicks on blocks while holding an end
 * crystal, and listed commands for players who are vanished, have an invisibility effect of at
 * least 99999 ticks, have god mode or are flying, unless they hold vrestrict.bypass. Every handler
 * tests the three states in the same order (vanish, then god, then flight), and the first match
 * sends its config message, cancels the event and returns. Player state comes from the Essentials
 * user reached through Main.inst, so the plugin must be enabled first. Only pickup messages are
 * throttled, through per-player Cooldowns keys.
 */
package ru.teltelio.vRestrict;

import com.earth2me.essentials.User;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.potion.PotionEffectType;

import java.util.Locale;

public class EventListener implements Listener {
  @EventHandler
  public void onPickup(final PlayerPickupItemEvent e) {
    if (e.getPlayer().hasPermission("vrestrict.bypass")) return;
    User user = Main.inst.getEssentials().getUser(e.getPlayer());
    // && binds tighter than ||, so a vanished player matches whatever potions they carry. An
    // invisibility effect counts only with 99999 or more ticks left, so a 3600-tick potion falls
    // through to the god and flight checks.
    if (user.isVanished() || e.getPlayer().hasPotionEffect(PotionEffectType.INVISIBILITY) && e.getPlayer().getPotionEffect(PotionEffectType.INVISIBILITY).getDuration() >= 99999) {
      // The player name is joined to a state suffix, so Steve gives Stevevanish_pickup and each
      // player and state keeps its own cooldown.
      String key = String.valueOf(String.valueOf(e.getPlayer().getName())) + "vanish_pickup";
      // Every pickup attempt is cancelled, but the message is sent only when no cooldown is active
      // for this key, and then a cooldown lasting cooldown-pickup is started.
      if (!Cooldowns.containsCooldown(key)) {
        // Colour codes written with & in the config become the § form that the client renders.
        e.getPlayer().sendMessage(Main.inst.getConfig().getString("message-vanish-pickup").replace("&", "§"));
        Cooldowns.setCooldown(key, Main.inst.getConfig().getLong("cooldown-pickup"));
      }
      e.setCancelled(true);
      return;
    } 
    if (user.isGodModeEnabled()) {
      String key = String.valueOf(String.valueOf(e.getPlayer().getName())) + "god_pickup";
      if (!Cooldowns.containsCooldown(key)) {
        e.getPlayer().sendMessage(Main.inst.getConfig().getString("message-god-pickup").replace("&", "§"));
        Cooldowns.setCooldown(key, Main.inst.getConfig().getLong("cooldown-pickup"));
      } 
      e.setCancelled(true);
      return;
    } 
    if (e.getPlayer().isFlying()) {
      String key = String.valueOf(String.valueOf(e.getPlayer().getName())) + "fly_pickup";
      if (!Cooldowns.containsCooldown(key)) {
        e.getPlayer().sendMessage(Main.inst.getConfig().getString("message-fly-pickup").replace("&", "§"));
        Cooldowns.setCooldown(key, Main.inst.getConfig().getLong("cooldown-pickup"));
      } 
      e.setCancelled(true);
      return;
    } 
  }
  
  @EventHandler
  public void onBlockPlace(BlockPlaceEvent e) {
    if (e.getPlayer().hasPermission("vrestrict.bypass"))
      return; 
    // The check is an exact, case-sensitive match on the material's enum name, so the list needs
    // an entry like TNT, not tnt; unlisted blocks return before any Essentials lookup.
    if (!Main.inst.getConfig().getStringList("blocked-spawn-block").contains(e.getBlock().getType().name()))
      return; 
    User user = Main.inst.getEssentials().getUser(e.getPlayer());
    // This is the same state test as for pickups, but place messages have no cooldown and are sent
    // on every blocked attempt.
    if (user.isVanished() || e.getPlayer().hasPotionEffect(PotionEffectType.INVISIBILITY) && e.getPlayer().getPotionEffect(PotionEffectType.INVISIBILITY).getDuration() >= 99999) {
      e.getPlayer().sendMessage(Main.inst.getConfig().getString("message-vanish-place").replace("&", "§"));
      e.setCancelled(true);
      return;
    } 
    if (user.isGodModeEnabled()) {
      e.getPlayer().sendMessage(Main.inst.getConfig().getString("message-god-place").replace("&", "§"));
      e.setCancelled(true);
      return;
    } 
    if (e.getPlayer().isFlying()) {
      e.getPlayer().sendMessage(Main.inst.getConfig().getString("message-fly-place").replace("&", "§"));
      e.setCancelled(true);
      return;
    } 
  }
  
  @EventHandler
  public void onInteract(PlayerInteractEvent e) {
    // Only a right-click on a block with END_CRYSTAL in either the main hand or the off hand goes
    // on. Every other interaction returns before the permission check or the Essentials lookup.
    if (!(e.getAction().equals(Action.RIGHT_CLICK_BLOCK) && ((
      e.getPlayer().getInventory().getItemInMainHand() != null && e.getPlayer().getInventory().getItemInMainHand().getType().equals(Material.END_CRYSTAL)) || (
      e.getPlayer().getInventory().getItemInOffHand() != null && e.getPlayer().getInventory().getItemInOffHand().getType().equals(Material.END_CRYSTAL))))) {
      return;
    }
    if (e.getPlayer().hasPermission("vrestrict.bypass"))
      return; 
    User user = Main.inst.getEssentials().getUser(e.getPlayer());
    if (user.isVanished() || e.getPlayer().hasPotionEffect(PotionEffectType.INVISIBILITY) && e.getPlayer().getPotionEffect(PotionEffectType.INVISIBILITY).getDuration() >= 99999) {
      // Crystal use reuses the place messages, so it reads the same as placing a blocked block.
      e.getPlayer().sendMessage(Main.inst.getConfig().getString("message-vanish-place").replace("&", "§"));
      e.setCancelled(true);
      return;
    } 
    if (user.isGodModeEnabled()) {
      e.getPlayer().sendMessage(Main.inst.getConfig().getString("message-god-place").replace("&", "§"));
      e.setCancelled(true);
      return;
    } 
    if (e.getPlayer().isFlying()) {
      e.getPlayer().sendMessage(Main.inst.getConfig().getString("message-fly-place").replace("&", "§"));
      e.setCancelled(true);
      return;
    } 
  }
  
  @EventHandler
  public void onCmd(PlayerCommandPreprocessEvent e) {
    // Every slash is stripped and the rest must equal a list entry or start with it followed by a
    // space, ignoring letter case, so "/Fly on" becomes "fly on" and matches "fly".
    String msg = e.getMessage().replace("/", "").toLowerCase(Locale.ROOT);
    boolean listed = false;
    // listed stays true once any entry matches, and later entries cannot reset it.
    for (String cmd : Main.inst.getConfig().getStringList("non_working_command")) {
      String c = cmd.toLowerCase(Locale.ROOT);
      // Adding the space keeps an entry fly from matching flyspeed, while fly 2 still matches.
      if (msg.equals(c) || msg.startsWith(c + " ")) listed = true;
    }
    if (!listed)
      return; 
    // The bypass permission is checked only after the list match, so commands that are not listed
    // never reach it.
    if (e.getPlayer().hasPermission("vrestrict.bypass"))
      return; 
    User user = Main.inst.getEssentials().getUser(e.getPlayer());
    if (user.isVanished() || e.getPlayer().hasPotionEffect(PotionEffectType.INVISIBILITY) && e.getPlayer().getPotionEffect(PotionEffectType.INVISIBILITY).getDuration() >= 99999) {
      e.getPlayer().sendMessage(Main.inst.getConfig().getString("message-vanish-cmdblock").replace("&", "§"));
      e.setCancelled(true);
      return;
    } 
    if (user.isGodModeEnabled()) {
      e.getPlayer().sendMessage(Main.inst.getConfig().getString("message-god-cmdblock").replace("&", "§"));
      e.setCancelled(true);
      return;
    } 
    if (e.getPlayer().isFlying()) {
      e.getPlayer().sendMessage(Main.inst.getConfig().getString("message-fly-cmdblock").replace("&", "§"));
      e.setCancelled(true);
      return;
    } 
  }
}
