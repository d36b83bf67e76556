package ru.calrovel.structure.utils;

import java.util.Locale;

/**
 * Text for numbers.
 */
public final class StringUtil {

    /**
     * Thousands apart: 1234567 is "1 234 567".
     */
    public static String getNumberFormat(long number) {
        return String.format(Locale.ROOT, "%,d", number).replace(',', ' ');
    }

    /**
     * A sum of money in whole units: 1234.9 is "1 234".
     */
    public static String getNumberFormat(double number) {
        return getNumberFormat((long) number);
    }

    /**
     * An invisible code of its own for each line of a board (up to 15): two lines of the same text stay two.
     */
    public static String getLineCode(Integer line) {
        return "§" + Integer.toHexString(line) + "§r";
    }

    private StringUtil() {
    }
}
