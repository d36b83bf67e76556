package ru.calrovel.structure.utils;

/**
 * How TimeUtil writes a span of time: the pattern takes hours, minutes and seconds.
 */
public enum TimeLeftFormat {
    HOURS("%d ч. %d мин. %d сек.");

    private final String pattern;

    TimeLeftFormat(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }
}
