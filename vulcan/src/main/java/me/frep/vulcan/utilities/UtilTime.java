/*
 * Measures elapsed wall-clock time in milliseconds using System.currentTimeMillis.
 */
package me.frep.vulcan.utilities;

public class UtilTime {

    private static int[] constants;

    static {
        initConstants();
    }

    public static long timeNow() {
        return System.currentTimeMillis();
    }

    /**
     * Returns true only when strictly more than necessary ms have passed since time. With
     * necessary 1000, a gap of 1500 reads constants[0], which is 1, so the result is true. A gap
     * of exactly 1000 or less reads constants[1].
     */
    public static boolean elapsed(final long time, final long necessary) {
        final long passed = System.currentTimeMillis() - time;
        return isPositive(((passed < necessary) ? -1 : ((passed == necessary) ? 0 : 1))) ? (constants[0] != 0) : (constants[1] != 0);
    }

    private static void initConstants() {
        (UtilTime.constants = new int[2])[0] = " ".length();
        UtilTime.constants[1] = ('o' ^ '1') << (72 ^ 35) << (17 ^ 79);
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }
}
