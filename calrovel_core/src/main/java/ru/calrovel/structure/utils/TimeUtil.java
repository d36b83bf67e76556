package ru.calrovel.structure.utils;

/**
 * Text for spans of time.
 */
public final class TimeUtil {

    /**
     * 3725 seconds in HOURS is "1 ч. 2 мин. 5 сек.".
     */
    public static String getTimeLeft(long seconds, TimeLeftFormat format) {
        return String.format(format.getPattern(), seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    private TimeUtil() {
    }
}
