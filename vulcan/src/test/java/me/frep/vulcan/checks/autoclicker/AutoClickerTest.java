package me.frep.vulcan.checks.autoclicker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

/**
 * Each check first sees a hand clicking, about ten clicks a second with uneven gaps and a short
 * pause every twelfth click, which it must let pass, then the clicking it is meant to catch, most
 * often a steady 20 clicks a second.
 */
class AutoClickerTest {

    /** Swings with the given gaps between them. */
    private static String[] clicks(long... delays) {
        final List<String> lines = new ArrayList<>();
        for (long delay : delays) {
            lines.add("swing Steve");
            lines.add("wait " + delay);
        }
        lines.add("wait 100");
        return lines.toArray(new String[0]);
    }

    private static String[] hand(int count) {
        final Random random = new Random(count);
        final long[] delays = new long[count];
        for (int i = 0; i < count; i++) {
            delays[i] = i % 12 == 11 ? 250 + random.nextInt(150) : 45 + random.nextInt(75);
        }
        return clicks(delays);
    }

    private static String[] pattern(int count, long... cycle) {
        final long[] delays = new long[count];
        for (int i = 0; i < count; i++) {
            delays[i] = cycle[i % cycle.length];
        }
        return clicks(delays);
    }

    /** The hand, then the clicker, with the alerts of the check counted after each. */
    private static void check(String name, int handClicks, String... clicker) {
        try (RunningServer server = RunningServer.start()) {
            server.run("join Admin op", "join Steve", "wait 2100");
            server.run(hand(handClicks));
            assertEquals(0, server.alerts(name), server.output().toString());
            server.run(clicker);
            server.run("wait 100");
            assertTrue(server.alerts(name) > 0, server.output().toString());
        }
    }

    @Test
    void autoClickerAFlagsMoreThanTheMaximumClicksASecond() {
        check("Auto Clicker (Type A)", 60, "repeat 60 every 40 swing Steve");
    }

    @Test
    void autoClickerCFlagsTheSameFewDelays() {
        check("Auto Clicker (Type C)", 60, "repeat 60 every 50 swing Steve");
    }

    @Test
    void autoClickerDFlagsALowSpread() {
        check("Auto Clicker (Type D)", 220, "repeat 240 every 50 swing Steve");
    }

    @Test
    void autoClickerEFlagsDelaysSkewedTowardsShortOnes() {
        // Mostly 60 ms with a quick click every fifth: a few short delays below many long ones.
        check("Auto Clicker (Type E)", 200, pattern(260, 60, 60, 60, 60, 30));
    }

    @Test
    void autoClickerFFlagsALowVariance() {
        check("Auto Clicker (Type F)", 80, "repeat 100 every 50 swing Steve");
    }

    @Test
    void autoClickerGFlagsASpreadThatNeverChanges() {
        check("Auto Clicker (Type G)", 150, "repeat 300 every 50 swing Steve");
    }

    @Test
    void autoClickerHFlagsDelaysWithoutOutliers() {
        check("Auto Clicker (Type H)", 200, "repeat 220 every 50 swing Steve");
    }

    @Test
    void autoClickerJFlagsAShortAverageDelay() {
        check("Auto Clicker (Type J)", 210, "repeat 230 every 50 swing Steve");
    }

    @Test
    void autoClickerKFlagsNoDelayOver150Milliseconds() {
        check("Auto Clicker (Type K)", 185, "repeat 200 every 50 swing Steve");
    }

    @Test
    void autoClickerLFlagsManyLongDelaysWithAShortAverage() {
        // Long and quick clicks in turn: half the delays over 180 ms, the average under 120 ms.
        check("Auto Clicker (Type L)", 135, pattern(180, 185, 20));
    }

    @Test
    void autoClickerMFlagsAVarianceThatStaysTheSame() {
        check("Auto Clicker (Type M)", 160, "repeat 300 every 50 swing Steve");
    }
}
