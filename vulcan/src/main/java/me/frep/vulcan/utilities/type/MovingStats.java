/*
 * Keeps a running mean over the last capacity values in a circular buffer. getStdDev returns its
 * square root only once that root has stayed below a threshold for more than capacity consecutive
 * calls. add stores each value pre-divided by capacity and updates the running sum that getStdDev
 * reads.
 */
package me.frep.vulcan.utilities.type;

import java.io.Serializable;

public final class MovingStats implements Serializable
{
    private final double[] elements;
    private double variance;
    private int currentElement;
    private int windowCount;
    
    public MovingStats(final int capacity) {
        this.elements = new double[capacity];
        // The sum starts equal to the total of the initial slots (capacity slots of 2.5 each), so
        // it stays consistent as slots are overwritten.
        this.variance = capacity * 2.5;
        for (int i = 0, length = this.elements.length; isBelow(i, length); ++i) {
            this.elements[i] = capacity * 2.5 / capacity;
        }
    }
    
    public void add(final double val) {
        final double valToAdd = val / this.elements.length;
        // Subtracts the slot being overwritten before adding the new share. For example, with
        // capacity 4 on a fresh buffer, add(8) stores 2 and the sum goes 10 - 2.5 + 2 = 9.5.
        this.variance -= this.elements[this.currentElement];
        this.variance += valToAdd;
        this.elements[this.currentElement] = valToAdd;
        this.currentElement = (this.currentElement + 1) % this.elements.length;
    }
    
    public double getStdDev(final double threshold) {
        final double std = Math.sqrt(this.variance);
        if (isNegative((std < threshold) ? -1 : ((std == threshold) ? 0 : 1))) {
            // With capacity 4, the first four consecutive below-threshold calls return NaN and the
            // fifth returns std. A call at or above the threshold resets the count and returns
            // threshold itself.
            if (isAbove(++this.windowCount, this.elements.length)) {
                return std;
            }
            return Double.NaN;
        }
        else if (isPositive(this.windowCount)) {
            this.windowCount = 0;
        }
        return threshold;
    }
    
    private static boolean isBelow(final int value, final int limit) {
        return value < limit;
    }
    
    private static boolean isAbove(final int value, final int limit) {
        return value > limit;
    }
    
    private static boolean isNegative(final int value) {
        return value < 0;
    }
    
    private static boolean isPositive(final int value) {
        return value > 0;
    }
}
