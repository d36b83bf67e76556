package ru.teltelio.mBattle;

public class IntUtil {

	/**
	 * True when the text is a whole number that fits an int, such as "12" or "-3".
	 */
	public static boolean isInt(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
