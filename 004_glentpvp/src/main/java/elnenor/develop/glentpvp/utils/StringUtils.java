/*
 * Translates '&'-prefixed color codes into Minecraft's formatting codes.
 */
package elnenor.develop.glentpvp.utils;

import org.bukkit.ChatColor;

public class StringUtils {
  public static String color(String text) {
    return ChatColor.translateAlternateColorCodes('&', text);
  }
}
