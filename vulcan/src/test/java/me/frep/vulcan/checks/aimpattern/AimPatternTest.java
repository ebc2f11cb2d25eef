/*
 * Feeds scripted rotations to Steve. Each check's test first sends hand-like steps that must draw
 * no alert from that check, then the pattern that must draw one. looks turns arrays of yaw and
 * pitch steps into relative look commands a tick apart. mouse and free fill those arrays: mouse
 * with whole counts of a fixed step, free with uniform random sizes. Seeded Random instances make
 * every run send the same steps. Alerts are counted over the whole output, so a check's count must
 * still be 0 after its hand phase.
 */
package me.frep.vulcan.checks.aimpattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

/**
 * Each check sees a hand's rotations first, which it must let pass, then the rotation pattern it
 * is meant to catch. Rotations come one a tick, as a client sends them.
 */
class AimPatternTest {

    /** One relative look a tick for each yaw and pitch step. */
    private static String[] looks(double[] yaws, double[] pitches) {
        final List<String> lines = new ArrayList<>();
        for (int i = 0; i < yaws.length; i++) {
            // The tilde makes each angle a step from the current rotation. The 50 ms wait puts one
            // step in each tick at the default tick length.
            lines.add("look Steve ~" + yaws[i] + " ~" + pitches[i]);
            lines.add("wait 50");
        }
        lines.add("wait 100");
        return lines.toArray(new String[0]);
    }

    /** Steps of whole mouse counts at sensitivity 50 % (0.15 degrees a count), never the same twice in a row. */
    private static String[] mouse(Random random, int count) {
        final double[] yaws = new double[count];
        final double[] pitches = new double[count];
        for (int i = 0; i < count; i++) {
            // Yaw alternates between 2 to 6 and 8 to 12 counts, and pitch between +1 to +4 and -6
            // to -9. The ranges never overlap, so neighbouring steps always differ: for example,
            // 0.45 then 1.5 degrees of yaw.
            yaws[i] = 0.15 * (i % 2 == 0 ? 2 + random.nextInt(5) : 8 + random.nextInt(5));
            pitches[i] = 0.15 * (i % 2 == 0 ? 1 + random.nextInt(4) : -6 - random.nextInt(4));
        }
        return looks(yaws, pitches);
    }

    /** Steps of no fixed size, as a hand or an aimbot makes them. */
    private static String[] free(Random random, int count, double from, double to) {
        final double[] yaws = new double[count];
        final double[] pitches = new double[count];
        for (int i = 0; i < count; i++) {
            yaws[i] = from + random.nextDouble() * (to - from);
            // Each size is uniform in [from, to). The pitch goes positive for two ticks and
            // negative for two, so it swings back and forth.
            pitches[i] = (i % 4 < 2 ? 1 : -1) * (from + random.nextDouble() * (to - from));
        }
        return looks(yaws, pitches);
    }

    private static RunningServer joined() {
        final RunningServer server = RunningServer.start();
        server.run("join Admin op", "join Steve", "wait 2100");
        return server;
    }

    @Test
    void aimPatternAFlagsPitchStepsFinerThanAMouseCount() {
        final Random random = new Random(1);
        // The cinematic camera eases the turn: its steps change by a few thousandths of a degree.
        final double[] yaws = new double[30];
        final double[] pitches = new double[30];
        for (int i = 0; i < 30; i++) {
            yaws[i] = 2.0 + 0.005 * i;
            // For example, over the first three ticks yaw runs 2.000, 2.005, 2.010 and pitch runs
            // 1.000, 1.003, 1.006.
            pitches[i] = 1.0 + 0.003 * i;
        }
        try (RunningServer server = joined()) {
            // Mouse steps come first: every pitch step is a whole number of 0.15-degree counts,
            // which the check must let pass.
            server.run(mouse(random, 40));
            server.run(looks(yaws, pitches));
            assertEquals(0, server.alerts("Aim Pattern (Type A)"), server.output().toString());
            // The camera counts as cinematic for 7.5 seconds after its last eased step.
            server.run("wait 7600");
            // Random sizes from 0.5 to 5 degrees fit no count, and the cinematic window has
            // closed.
            server.run(free(random, 40, 0.5, 5.0));
            assertTrue(server.alerts("Aim Pattern (Type A)") > 0, server.output().toString());
        }
    }

    @Test
    void aimPatternBFlagsYawStepsOfQuarterDegreesWhileFighting() {
        final Random random = new Random(2);
        try (RunningServer server = joined()) {
            server.run("join Alex at 1.5 64 0.5");
            final List<String> hand = new ArrayList<>();
            final List<String> bot = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                hand.add("attack Steve Alex");
                // A hand's yaw step is any size from 0.3 to 2.3 degrees. The bot's is a multiple
                // of 0.25 from 0.25 to 2, and each comes after an attack on Alex in the same tick.
                hand.add("look Steve ~" + (0.3 + random.nextDouble() * 2) + " ~0.1");
                hand.add("wait 50");
                bot.add("attack Steve Alex");
                bot.add("look Steve ~" + 0.25 * (1 + random.nextInt(8)) + " ~0.1");
                bot.add("wait 50");
            }
            hand.add("wait 100");
            bot.add("wait 100");
            server.run(hand.toArray(new String[0]));
            assertEquals(0, server.alerts("Aim Pattern (Type B)"), server.output().toString());
            server.run(bot.toArray(new String[0]));
            assertTrue(server.alerts("Aim Pattern (Type B)") > 0, server.output().toString());
        }
    }

    @Test
    void aimPatternCFlagsTheSameStepRepeated() {
        try (RunningServer server = joined()) {
            // Sizes drawn anew each tick rarely repeat, so these twenty steps must pass.
            server.run(free(new Random(3), 20, 1.0, 4.0));
            assertEquals(0, server.alerts("Aim Pattern (Type C)"), server.output().toString());
            // From whole angles the same steps stay exact floats.
            server.run("look Steve 0 0", "wait 50", "repeat 20 every 50 look Steve ~2 ~1", "wait 100");
            assertTrue(server.alerts("Aim Pattern (Type C)") > 0, server.output().toString());
        }
    }

    @Test
    void aimPatternDFlagsBigTurnsThatKeepThePitchStill() {
        final Random random = new Random(4);
        final double[] yaws = new double[20];
        final double[] pitches = new double[20];
        for (int i = 0; i < 20; i++) {
            yaws[i] = 10 + random.nextDouble() * 10;
            // Hand turns of 10 to 20 degrees still move the pitch by 1 to 3 counts of 0.15, with
            // alternating sign.
            pitches[i] = (i % 2 == 0 ? 0.15 : -0.15) * (1 + random.nextInt(3));
        }
        try (RunningServer server = joined()) {
            server.run(looks(yaws, pitches));
            assertEquals(0, server.alerts("Aim Pattern (Type D)"), server.output().toString());
            // Twenty turns of 15 degrees with the pitch held exactly still.
            server.run("repeat 20 every 50 look Steve ~15 ~0", "wait 100");
            assertTrue(server.alerts("Aim Pattern (Type D)") > 0, server.output().toString());
        }
    }

    @Test
    void aimPatternIFlagsAPitchTurningBackEveryTick() {
        final double[] yaws = new double[30];
        final double[] hand = new double[30];
        final double[] bot = new double[30];
        for (int i = 0; i < 30; i++) {
            yaws[i] = 1.0;
            // The hand holds each direction for two to four ticks.
            hand[i] = (i % 7 < 3 ? 2.0 : -1.5);
            // The bot's pitch reverses every tick: +3, -3, +3.
            bot[i] = (i % 2 == 0 ? 3.0 : -3.0);
        }
        try (RunningServer server = joined()) {
            server.run(looks(yaws, hand));
            assertEquals(0, server.alerts("Aim Pattern (Type I)"), server.output().toString());
            server.run(looks(yaws, bot));
            assertTrue(server.alerts("Aim Pattern (Type I)") > 0, server.output().toString());
        }
    }

    @Test
    void aimPatternJFlagsPitchStepsThatShareNoCommonStep() {
        final Random random = new Random(5);
        final double[] yaws = new double[20];
        final double[] pitches = new double[20];
        for (int i = 0; i < 20; i++) {
            yaws[i] = 0.5 * (1 + random.nextInt(6));
            // Every yaw and pitch step is a multiple of 0.5, from 0.5 to 3 degrees.
            pitches[i] = (i % 4 < 2 ? 0.5 : -0.5) * (1 + random.nextInt(6));
        }
        try (RunningServer server = joined()) {
            // Steps of whole counts of 0.5 degrees divide exactly.
            server.run(looks(yaws, pitches));
            assertEquals(0, server.alerts("Aim Pattern (Type J)"), server.output().toString());
            server.run(free(random, 20, 0.5, 5.0));
            assertTrue(server.alerts("Aim Pattern (Type J)") > 0, server.output().toString());
        }
    }

    @Test
    void aimPatternMFlagsTurnsAlongAStraightLine() {
        final Random random = new Random(6);
        final double[] yaws = new double[20];
        final double[] pitches = new double[20];
        for (int i = 0; i < 20; i++) {
            // A third as much pitch as yaw on every tick, at a speed that changes each tick.
            final double step = 0.25 * (i % 2 == 0 ? 2 + random.nextInt(3) : 6 + random.nextInt(3));
            yaws[i] = 3 * step;
            // The step alternates between 0.5 to 1 and 1.5 to 2 degrees, with yaw three times it:
            // step 0.75 gives yaw 2.25 and pitch 0.75. So every tick lies on one line, and the
            // pitch sign flips after ten ticks.
            pitches[i] = i < 10 ? step : -step;
        }
        try (RunningServer server = joined()) {
            // Independently drawn hand steps give a different yaw-to-pitch ratio each tick.
            server.run(free(random, 20, 1.0, 4.0));
            assertEquals(0, server.alerts("Aim Pattern (Type M)"), server.output().toString());
            server.run(looks(yaws, pitches));
            assertTrue(server.alerts("Aim Pattern (Type M)") > 0, server.output().toString());
        }
    }

    @Test
    void aimPatternNFlagsOneAxisAtATime() {
        final double[] yaws = new double[20];
        final double[] pitches = new double[20];
        for (int i = 0; i < 20; i++) {
            yaws[i] = i % 2 == 0 ? 3.0 : 0.0;
            // Even ticks turn the yaw by 3 with no pitch. Odd ticks move only the pitch: +2 at i =
            // 1, 5, 9 and -2 at 3, 7, 11.
            pitches[i] = i % 2 == 0 ? 0.0 : (i % 4 == 1 ? 2.0 : -2.0);
        }
        try (RunningServer server = joined()) {
            server.run(free(new Random(7), 20, 1.0, 4.0));
            assertEquals(0, server.alerts("Aim Pattern (Type N)"), server.output().toString());
            server.run(looks(yaws, pitches));
            assertTrue(server.alerts("Aim Pattern (Type N)") > 0, server.output().toString());
        }
    }

    @Test
    void aimPatternPFlagsAPitchSnappingBackToTheAngleItLeft() {
        final List<String> hand = new ArrayList<>();
        final List<String> bot = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // A flick down and back up, then two small moves; the hand comes back only near.
            for (String back : new String[] {"~-9.5", "~-10"}) {
                // Both lists get the same moves except the flick back: the hand's -9.5 stops half
                // a degree short, while the bot's -10 lands on the angle it left.
                final List<String> lines = back.equals("~-10") ? bot : hand;
                lines.add("look Steve ~1 ~10");
                lines.add("wait 50");
                lines.add("look Steve ~1 " + back);
                lines.add("wait 50");
                lines.add("look Steve ~1 ~0.75");
                lines.add("wait 50");
                lines.add("look Steve ~1 ~-0.5");
                lines.add("wait 50");
            }
        }
        // These hand rounds return exactly to 90 from 89.25, which the check must still let pass.
        for (int i = 0; i < 8; i++) {
            // Looking straight down, a flick up comes back to 90 degrees, where the pitch stops.
            hand.addAll(Arrays.asList("look Steve ~1 80", "wait 50", "look Steve ~1 90", "wait 50",
                    "look Steve ~1 89.25", "wait 50", "look Steve ~1 90", "wait 50"));
        }
        // Resets the pitch to 0 before the bot rounds. From 90, their first step of +10 would be
        // held at the limit.
        hand.add("look Steve ~1 0");
        hand.add("wait 100");
        bot.add("wait 100");
        try (RunningServer server = joined()) {
            server.run(hand.toArray(new String[0]));
            assertEquals(0, server.alerts("Aim Pattern (Type P)"), server.output().toString());
            server.run(bot.toArray(new String[0]));
            assertTrue(server.alerts("Aim Pattern (Type P)") > 0, server.output().toString());
        }
    }
}
