/*
 * Runs on each player-on-player damage not yet cancelled. It blocks the hit when the attacker
 * flies, or when Essentials reports them vanished or in god mode. The refusal text comes from the
 * config key message, with its & colour codes.
 */
package ru.alvonor.wrestrict;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.User;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * A player who is vanished, in god mode or flying cannot hurt another player.
 */
public class PlayerListener implements Listener {
  @EventHandler(ignoreCancelled = true)
  public void onDamage(EntityDamageByEntityEvent e) {
    // Arrows and other projectiles are not Players, so shots are never checked here.
    if (!(e.getDamager() instanceof Player) || !(e.getEntity() instanceof Player)) return;
    Player damager = (Player)e.getDamager();
    Essentials essentials = Restrict.getInstance().getEssentials();
    // When Essentials is missing, user stays null and only flying is checked.
    User user = essentials == null ? null : essentials.getUser(damager);
    if (damager.isFlying() || user != null && (user.isVanished() || user.isGodModeEnabled())) {
      e.setCancelled(true);
      damager.sendMessage(ChatColor.translateAlternateColorCodes('&', Restrict.getInstance().getConfig().getString("message")));
    }
  }
}
