/*
 * Small helpers for admin permission checks, picking any online player, and playing sounds and
 * titles described by config strings.
 */
package elnenor.develop.glentpvp.utils;

import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Utils {
  public static boolean hasPermission(CommandSender sender) {
    boolean has = sender.hasPermission("glentpvp.admin");
    // On denial the sender is told through the "has-permission" message.
    if (!has)
      Messages.send(sender, "has-permission");
    return has;
  }

  public static Player serverPlayer() {
    // Returns whichever online player the stream yields first, or null when nobody is online.
    Optional<? extends Player> player = Bukkit.getOnlinePlayers().stream().findFirst();
    if (!player.isPresent())
      return null;
    return player.get();
  }

  /**
   * soundData is "SOUND:volume:pitch", e.g. "X:1.0:0.5" gives volume 1.0 and pitch 0.5, where X
   * must be a Sound constant name.
   */
  public static void playSound(Player p, String soundData) {
    if (p == null || soundData == null)
      return;
    String[] parts = soundData.split(":");
    p.playSound(p.getLocation(), Sound.valueOf(parts[0]), Float.parseFloat(parts[1]),
        Float.parseFloat(parts[2]));
  }

  public static void sendTtile(Player p, String titleData) {
    if (p == null || titleData == null)
      return;
    // titleData is "fadeIn|stay|fadeOut|title|subtitle", e.g. "10|40|10|Go|Fight" fades in over 10
    // ticks, stays 40 and fades out 10.
    String[] parts = titleData.split("\\|");
    p.sendTitle(parts[3], parts[4], Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
        Integer.parseInt(parts[2]));
  }
}
