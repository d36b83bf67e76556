/*
 * Writes plugin-prefixed lines to the server console, translating '&' color codes in the text;
 * warn adds one more color code before the message.
 */
package elnenor.develop.glentpvp.utils;

import elnenor.develop.glentpvp.Main;

import org.bukkit.Bukkit;

public class Logger {
  public static void info(String info) {
    Bukkit
        .getConsoleSender()
        .sendMessage("§7[§9" + Main.getInstance().getName() + "§7] " + StringUtils.color(info));
  }

  public static void warn(String warn) {
    Bukkit
        .getConsoleSender()
        .sendMessage("§7[§9" + Main.getInstance().getName() + "§7] §c" + StringUtils.color(warn));
  }
}
