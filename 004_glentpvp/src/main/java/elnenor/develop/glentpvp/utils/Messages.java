/*
 * Caches every string value from the plugin config under its full dotted path, then serves it
 * colored, with placeholder replacement and %this.key% references to other messages. loadMessages
 * must run first, since every lookup returns null for a key not in the cache.
 */
package elnenor.develop.glentpvp.utils;

import elnenor.develop.glentpvp.Main;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class Messages {
  private static Map<String, String> map = new HashMap<String, String>();

  public static void loadMessages() {
    FileConfiguration config = Main.getInstance().getConfig();
    // getKeys(true) walks nested sections, so "a.b" is cached alongside section keys; the isString
    // filter drops sections, lists and numbers.
    config
        .getKeys(true)
        .stream()
        .filter(key -> {
          return config.isString(key);
        }).forEach(key -> {
          map.put(key, config.getString(key));
        });
  }

  public static void send(CommandSender sender, String key) {
    sender.sendMessage(StringUtils.color(checkLocalPlaceholders(get(key))));
  }

  public static void send(CommandSender sender, String key, String[][] replacements) {
    sender.sendMessage(StringUtils.color(checkLocalPlaceholders(get(key, replacements))));
  }

  public static void sendBeforeColor(CommandSender sender, String key, String[][] replacements) {
    sender.sendMessage(checkLocalPlaceholders(getBeforeColor(key, replacements)));
  }

  public static String get(String key) {
    if (!Messages.map.containsKey(key))
      return null;
    return StringUtils.color(Messages.map.get(key));
  }

  /**
   * Each replacement is a {from, to} pair applied in array order before coloring, so '&' codes
   * inside replacement values get translated too.
   */
  public static String get(String key, String[][] replacements) {
    if (!Messages.map.containsKey(key))
      return null;
    String text = Messages.map.get(key);
    for (int i = 0; i < replacements.length; i++) {
      text = text.replace(replacements[i][0], replacements[i][1]);
    }

    return StringUtils.color(text);
  }
  
  public static String getBeforeColor(String key, String[][] replacements) {
    if (!Messages.map.containsKey(key))
      return null;
    // Coloring before replacing leaves any '&' codes in the replacement values untranslated.
    String text = StringUtils.color(Messages.map.get(key));
    for (int i = 0; i < replacements.length; i++) {
      text = text.replace(replacements[i][0], replacements[i][1]);
    }

    return text;
  }

  private static String checkLocalPlaceholders(String msg) {
    if (msg.contains("%")) {
      // For "Hi %this.prefix% there", split gives "Hi ", "this.prefix", " there"; the middle piece
      // starts with "this." and is longer than five characters, so "%this.prefix%" is swapped for
      // get("prefix").
      for (String placeholder : msg.split("%")) {
        if (placeholder.length() > 5 && placeholder.substring(0, 5).equals("this.")) {
          msg = msg.replace("%" + placeholder + "%",
              get(placeholder.substring(5, placeholder.length())));
        }
      }

      return msg;
    } else {
      return msg;
    }
  }
}
