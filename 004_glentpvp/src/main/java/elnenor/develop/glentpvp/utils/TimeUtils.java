package elnenor.develop.glentpvp.utils;

public class TimeUtils {
  /**
   * A count of seconds in words, with the noun agreeing with the number: "1 секунда", "3 секунды", "15 секунд".
   */
  public static String getTimeInSeconds(long seconds) {
    long last = seconds % 10, lastTwo = seconds % 100;
    if (last == 1 && lastTwo != 11)
      return seconds + " секунда";
    if (last >= 2 && last <= 4 && (lastTwo < 12 || lastTwo > 14))
      return seconds + " секунды";
    return seconds + " секунд";
  }
}
