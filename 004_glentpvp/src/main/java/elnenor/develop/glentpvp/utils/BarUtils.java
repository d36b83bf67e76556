/*
 * Thin helpers that keep boss bars in sync without redundant updates. Each setter compares the
 * bar's current value first and writes only on a change, so a title change can also play the sound
 * configured under "bossbar.sound" to a named player. The createBar overloads all funnel into one
 * four-argument call that defaults to white, solid and no flags, and unloadBars detaches viewers
 * from every bar held in Main.bar.
 */
package elnenor.develop.glentpvp.utils;

import elnenor.develop.glentpvp.Main;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

public class BarUtils {
  public static void setTitle(BossBar bar, String title) {
    setTitle(bar, title, null);
  }

  /**
   * The sound plays only when the title actually changes; if the player is offline or the sound
   * key is missing, playSound receives null and does nothing.
   */
  public static void setTitle(BossBar bar, String title, String playerName) {
    if (!bar.getTitle().equals(title)) {
      bar.setTitle(title);
      if (playerName != null) {
        Player p = Bukkit.getPlayer(playerName);
        Utils.playSound(p, Messages.get("bossbar.sound"));
      }
    }
  }

  public static void setColor(BossBar bar, BarColor color) {
    if (bar.getColor() != color) {
      bar.setColor(color);
    }
  }

  public static void setStyle(BossBar bar, BarStyle style) {
    if (bar.getStyle() != style) {
      bar.setStyle(style);
    }
  }

  public static void setProgress(BossBar bar, double progress) {
    if (bar.getProgress() != progress) {
      bar.setProgress(progress);
    }
  }
  
  /**
   * Removes every player from each stored bar, leaving the map entries themselves in place.
   */
  public static void unloadBars() {
    for (String key : Main.bar.keySet()) {
      Main.bar.get(key).removeAll();
    }
  }

  public static BossBar createBar() {
    return createBar("", BarColor.WHITE, BarStyle.SOLID);
  }

  public static BossBar createBar(String title) {
    return createBar(title, BarColor.WHITE, BarStyle.SOLID);
  }

  public static BossBar createBar(String title, BarColor color) {
    return createBar(title, color, BarStyle.SOLID);
  }

  public static BossBar createBar(String title, BarColor color, BarStyle style) {
    // An empty flag array means the bar is created with no extra flags.
    return Bukkit.createBossBar(title, color, style, new BarFlag[0]);
  }
}
