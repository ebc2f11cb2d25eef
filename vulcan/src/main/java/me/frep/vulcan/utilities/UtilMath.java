package me.frep.vulcan.utilities;

import java.util.Collection;

/**
 * Statistics over samples such as click delays. Variance is the sum of the squared deviations
 * from the mean, not divided by the count, so its scale grows with the sample; the callers'
 * thresholds are set for the sample sizes they use.
 */
public class UtilMath {

    /**
     * Rotations are multiplied by 2^24 so their greatest common divisor can be taken on longs.
     */
    public static final double EXPANDER = Math.pow(2, 24);

    /**
     * Euclid's greatest common divisor, stopped once the remainder is below 2^14 (about 0.001
     * degree after EXPANDER), which is rounding noise rather than a real step.
     */
    public static long getGcd(long current, long previous) {
        return previous <= 16384L ? current : getGcd(previous, current % previous);
    }

    public static double getVariance(Collection<? extends Number> data) {
        final double mean = data.stream().mapToDouble(Number::doubleValue).average().orElse(0.0);
        return data.stream().mapToDouble(number -> Math.pow(number.doubleValue() - mean, 2)).sum();
    }

    public static double getStandardDeviation(Collection<? extends Number> data) {
        return Math.sqrt(getVariance(data));
    }

    public static double getStandardDeviation(double[] data) {
        final double mean = java.util.Arrays.stream(data).average().orElse(0.0);
        return Math.sqrt(java.util.Arrays.stream(data).map(value -> Math.pow(value - mean, 2)).sum());
    }

    /**
     * Sample skewness: near 0 for symmetric samples, positive when a few values are much larger
     * than the rest, as a human's pauses between clicks are. NaN when all values are equal.
     */
    public static double getSkewness(Collection<? extends Number> data) {
        final double mean = data.stream().mapToDouble(Number::doubleValue).average().orElse(0.0);
        final double third = data.stream().mapToDouble(number -> Math.pow(number.doubleValue() - mean, 3)).sum() / data.size();
        return third / Math.pow(getVariance(data) / data.size(), 1.5);
    }

    /**
     * The sum of the fourth powers of the deviations over the sum of their squares: large when a
     * few values lie far from the rest, small for values spread evenly. NaN when all are equal.
     */
    public static double getKurtosis(Collection<? extends Number> data) {
        final double mean = data.stream().mapToDouble(Number::doubleValue).average().orElse(0.0);
        return data.stream().mapToDouble(number -> Math.pow(number.doubleValue() - mean, 4)).sum() / getVariance(data);
    }

    /**
     * Values so small or large that Java prints them with an exponent, such as 1.0E-5.
     */
    public static boolean isScientificNotation(Number number) {
        return String.valueOf(number).contains("E");
    }
}
