package ru.teltelio.vRestrict;

import java.util.HashMap;
import java.util.Map;

/**
 * Cooldowns by key: each lasts the given number of milliseconds from when it is set.
 */
public class Cooldowns {
  private static final Map<String, Long> ends = new HashMap<>();
  
  public static boolean containsCooldown(String key) {
    Long end = ends.get(key);
    return end != null && end > System.currentTimeMillis();
  }
  
  public static void setCooldown(String key, long duration) {
    ends.put(key, System.currentTimeMillis() + duration);
  }
}
