package ru.alvonor.wrestrict.utils;

import ru.alvonor.wrestrict.Restrict;

public class Utils {
  /**
   * Writes the default config.yml if there is none, then reads it again from disk.
   */
  public static void reloadConfig() {
    Restrict.getInstance().saveDefaultConfig();
    Restrict.getInstance().reloadConfig();
  }
}
