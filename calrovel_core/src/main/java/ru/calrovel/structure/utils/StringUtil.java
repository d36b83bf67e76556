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

    private StringUtil() {
    }
}
