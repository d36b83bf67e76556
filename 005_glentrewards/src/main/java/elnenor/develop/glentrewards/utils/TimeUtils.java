package elnenor.develop.glentrewards.utils;

public class TimeUtils {
	/**
	 * A count of days with the noun agreeing in Russian: 1 день, 3 дня, 5 дней, 11 дней, 21 день.
	 */
	public static String formatDays(long days) {
		long lastTwo = days % 100, last = days % 10;
		if (lastTwo >= 11 && lastTwo <= 14) return days + " дней";
		if (last == 1) return days + " день";
		if (last >= 2 && last <= 4) return days + " дня";
		return days + " дней";
	}
}
