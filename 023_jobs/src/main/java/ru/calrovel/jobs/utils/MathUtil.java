/*
 * Picks a random double near value with min and max as fractions: value 100, min 0.1 and max 0.2
 * give a result in [90, 120).
 */
package ru.calrovel.jobs.utils;

import java.util.concurrent.ThreadLocalRandom;

public final class MathUtil {

    public static double randomizeValue(double value, double min, double max) {
        return ThreadLocalRandom.current().nextDouble(value - (value * min), value + (value * max));
    }

    private MathUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
