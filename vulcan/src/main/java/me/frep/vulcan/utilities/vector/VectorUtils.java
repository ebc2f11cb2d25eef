/*
 * Finds where a straight segment crosses a plane of constant x, y or z by linear interpolation.
 * The three methods differ only in which axis sets the fraction, and each builds a new Vector for
 * its result.
 */
package me.frep.vulcan.utilities.vector;

import org.bukkit.util.Vector;

public class VectorUtils
{
    // Each method returns the point on the segment vec -> dest at the given coordinate,
    // or null if the segment is (almost) parallel to that plane or does not reach it.
    public static Vector getIntermediateWithXValue(final Vector vec, final Vector dest, final double xValue) {
        final double deltaX = dest.getX() - vec.getX();
        final double deltaY = dest.getY() - vec.getY();
        final double deltaZ = dest.getZ() - vec.getZ();
        // Comparing the squared delta with this cutoff rejects any x change smaller than about
        // 3.2e-4, so the division below never uses a near-zero divisor.
        if (deltaX * deltaX < 1.0000000116860974E-7) {
            return null;
        }
        // Example: vec (0,0,0), dest (2,4,0) and xValue 1 give fraction 0.5 and the point (1,2,0);
        // xValue 3 gives 1.5 and so null.
        final double fraction = (xValue - vec.getX()) / deltaX;
        // Both ends count as hits, since 0 and 1 pass the range test, while a NaN fraction from
        // NaN input is rejected.
        return (Double.isNaN(fraction) || fraction < 0.0 || fraction > 1.0) ? null : new Vector(vec.getX() + deltaX * fraction, vec.getY() + deltaY * fraction, vec.getZ() + deltaZ * fraction);
    }
    
    public static Vector getIntermediateWithYValue(final Vector vec, final Vector dest, final double yValue) {
        final double deltaX = dest.getX() - vec.getX();
        final double deltaY = dest.getY() - vec.getY();
        final double deltaZ = dest.getZ() - vec.getZ();
        if (deltaY * deltaY < 1.0000000116860974E-7) {
            return null;
        }
        // Same steps with y as the driving axis, so the returned y equals yValue up to rounding.
        final double fraction = (yValue - vec.getY()) / deltaY;
        return (Double.isNaN(fraction) || fraction < 0.0 || fraction > 1.0) ? null : new Vector(vec.getX() + deltaX * fraction, vec.getY() + deltaY * fraction, vec.getZ() + deltaZ * fraction);
    }
    
    public static Vector getIntermediateWithZValue(final Vector vec, final Vector dest, final double zValue) {
        final double deltaX = dest.getX() - vec.getX();
        final double deltaY = dest.getY() - vec.getY();
        final double deltaZ = dest.getZ() - vec.getZ();
        if (deltaZ * deltaZ < 1.0000000116860974E-7) {
            return null;
        }
        final double fraction = (zValue - vec.getZ()) / deltaZ;
        return (Double.isNaN(fraction) || fraction < 0.0 || fraction > 1.0) ? null : new Vector(vec.getX() + deltaX * fraction, vec.getY() + deltaY * fraction, vec.getZ() + deltaZ * fraction);
    }
}
