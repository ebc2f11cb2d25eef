/*
 * Tests each Motion check type by scripting Steve's position packets on the flat world. Every test
 * calls assertFlagsOnlyCheat with an optional block setup, a legit move list and a cheating one.
 * ticks spaces moves a 50 ms tick apart, while fall, repeat, concat and column build the lists;
 * fall applies the client's gravity step. Each test starts and closes its own server, so no state
 * carries between tests.
 */
package me.frep.vulcan.checks.motion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

class MotionTest {

    /** A jump on the flat world as a client sends it: +0.42, then (motionY - 0.08) * 0.98 a tick, landing at y 64. */
    private static final String[] JUMP = {"pos Steve ~ ~0.42 ~ air", "pos Steve ~ ~0.3332 ~ air", "pos Steve ~ ~0.2481 ~ air",
        "pos Steve ~ ~0.1648 ~ air", "pos Steve ~ ~0.0831 ~ air", "pos Steve ~ ~0.003 ~ air", "pos Steve ~ ~-0.0754 ~ air",
        "pos Steve ~ ~-0.1523 ~ air", "pos Steve ~ ~-0.2277 ~ air", "pos Steve ~ ~-0.3015 ~ air", "pos Steve ~ ~-0.3739 ~ air",
        "pos Steve ~ 64 ~ ground"};

    /**
     * Starts the server, joins an operator (who sees alerts) and Steve (the extra words are his join
     * options), runs the setup, then the legit moves, which must not flag the check, then the
     * cheating ones, which must. Moves are sent a tick (50 ms) apart.
     */
    private static void assertFlagsOnlyCheat(String check, String join, String[] setup, String[] legit, String[] cheat) {
        try (RunningServer server = RunningServer.start()) {
            // join is appended with no separator, so any options must begin with a space, as in "
            // at 0.5 100 0.5"; an empty string gives a plain join.
            server.run("join Admin op", "join Steve" + join);
            server.run(setup);
            // Steve's first packet, then the time every check waits after a join.
            server.run("pos Steve ~ ~ ~", "wait 2100");
            server.run(ticks(legit));
            assertEquals(0, server.alerts(check), server.output().toString());
            server.run(ticks(cheat));
            assertTrue(server.alerts(check) > 0, server.output().toString());
        }
    }

    private static String[] ticks(String... moves) {
        // Two moves become move, wait 50, move, wait 50, wait 100, with the extra 100 ms after the
        // last tick.
        final List<String> lines = new ArrayList<>();
        for (String move : moves) {
            lines.add(move);
            lines.add("wait 50");
        }
        lines.add("wait 100");
        return lines.toArray(new String[0]);
    }

    /** A fall from rest in the air for that many ticks. */
    private static String[] fall(int ticks) {
        final String[] moves = new String[ticks];
        // From 0 the motion is -0.0784 after the first tick and -0.155232 after the second,
        // tending toward -3.92; each entry is relative, so the fall goes on from wherever Steve
        // is.
        double motion = 0.0;
        for (int i = 0; i < ticks; i++) {
            motion = (motion - 0.08) * 0.98;
            moves[i] = "pos Steve ~ ~" + motion + " ~ air";
        }
        return moves;
    }

    private static String[] repeat(int times, String move) {
        final String[] moves = new String[times];
        Arrays.fill(moves, move);
        return moves;
    }

    private static String[] concat(String[]... parts) {
        return Arrays.stream(parts).flatMap(Arrays::stream).toArray(String[]::new);
    }

    /** A column of that block at x 0, z 0, around Steve. */
    private static String[] column(String material, int from, int to) {
        // from and to are both included, so 64 to 75 gives 12 blocks, each stored at index y -
        // from.
        final String[] blocks = new String[to - from + 1];
        for (int y = from; y <= to; y++) {
            blocks[y - from] = "block 0 " + y + " 0 " + material;
        }
        return blocks;
    }

    private static final String[] NONE = {};

    @Test
    void motionAFlagsATakeOffHigherThanAJump() {
        // A take-off of 0.6 is above the jump's 0.42.
        assertFlagsOnlyCheat("Motion (Type A)", "", NONE, JUMP, new String[] {"pos Steve ~ ~0.6 ~ air"});
    }

    @Test
    void motionBFlagsJumpsRepeatedTooSoon() {
        // The legit part is two full arcs back to back; the cheat takes off and lands at once,
        // twice.
        assertFlagsOnlyCheat("Motion (Type B)", "", NONE, concat(JUMP, JUMP),
                new String[] {"pos Steve ~ ~0.42 ~ air", "pos Steve ~ 64 ~ ground", "pos Steve ~ ~0.42 ~ air", "pos Steve ~ 64 ~ ground"});
    }

    @Test
    void motionDFlagsAStepHigherThanAStep() {
        // The slab at x 1 tops out at 64.5 and the slab on the stone at x 2 at 65.5, so the cheat
        // climbs a full block in one tick against the legit half block.
        assertFlagsOnlyCheat("Motion (Type D)", "",
                new String[] {"block 1 64 0 STONE_SLAB", "block 2 64 0 STONE", "block 2 65 0 STONE_SLAB"},
                new String[] {"pos Steve 1.5 64.5 0.5 ground"}, new String[] {"pos Steve 2.5 65.5 0.5 ground"});
    }

    @Test
    void motionEFlagsFallingFasterThanFromRestAfterAGroundTick() {
        // Off a two-block pillar onto a one-block step, then straight down a block in one tick.
        assertFlagsOnlyCheat("Motion (Type E)", " at 0.5 66 0.5",
                new String[] {"block 0 64 0 STONE", "block 0 65 0 STONE", "block 1 64 0 STONE"},
                new String[] {"pos Steve 0.8 65.9216 0.5 air", "pos Steve 1.1 65.7664 0.5 air", "pos Steve 1.4 65.5359 0.5 air",
                    "pos Steve 1.5 65.2316 0.5 air", "pos Steve 1.5 65 0.5 ground"},
                new String[] {"pos Steve 2.5 64 0.5 ground"});
    }

    @Test
    void motionFFlagsTheSameVerticalMoveRepeatedInTheAir() {
        // fall(12) leaves Steve near y 94.3, falling about 0.84 a tick; the cheat then repeats
        // -0.2, the same vertical move each tick.
        assertFlagsOnlyCheat("Motion (Type F)", " at 0.5 100 0.5", NONE, fall(12), repeat(6, "pos Steve ~ ~-0.2 ~ air"));
    }

    @Test
    void motionGFlagsHoveringInTheAir() {
        assertFlagsOnlyCheat("Motion (Type G)", " at 0.5 100 0.5", NONE, fall(12), repeat(10, "pos Steve ~0.2 ~ ~ air"));
    }

    @Test
    void motionJFlagsMovingThroughAWebAtNormalSpeed() {
        // Cobwebs fill y 64 and 65 where Steve stands; the legit moves are tiny, while the cheat
        // is a full 0.42 jump and its next 0.3332 step.
        assertFlagsOnlyCheat("Motion (Type J)", "", new String[] {"block 0 64 0 COBWEB", "block 0 65 0 COBWEB"},
                new String[] {"pos Steve 0.5 64 0.6 ground", "pos Steve ~ ~0.021 ~ air", "pos Steve ~ ~-0.004 ~ air",
                    "pos Steve ~ ~-0.004 ~ air", "pos Steve ~ 64 ~ ground"},
                new String[] {"pos Steve ~ ~0.42 ~ air", "pos Steve ~ ~0.3332 ~ air"});
    }

    @Test
    void motionKFlagsATakeOffLowerThanAJump() {
        assertFlagsOnlyCheat("Motion (Type K)", "", NONE, JUMP, new String[] {"pos Steve ~ ~0.2 ~ air", "pos Steve ~ 64 ~ ground"});
    }

    @Test
    void motionLFlagsClimbingFasterThanALadderLifts() {
        // The legit part climbs 14 ticks of 0.1176, about 1.65 blocks; the cheat climbs 0.3 a
        // tick.
        assertFlagsOnlyCheat("Motion (Type L)", "", column("LADDER", 64, 75),
                concat(new String[] {"pos Steve 0.5 64 0.6 ground"}, repeat(14, "pos Steve ~ ~0.1176 ~ air")),
                repeat(8, "pos Steve ~ ~0.3 ~ air"));
    }

    @Test
    void motionMFlagsGoingDownALadderTooFast() {
        // Steve starts at y 72 inside the ladder column; the legit part goes down 0.15 a tick, the
        // cheat 0.4.
        assertFlagsOnlyCheat("Motion (Type M)", " at 0.5 72 0.5", column("LADDER", 64, 75),
                concat(new String[] {"pos Steve 0.5 72 0.6 air"}, repeat(10, "pos Steve ~ ~-0.15 ~ air")),
                repeat(6, "pos Steve ~ ~-0.4 ~ air"));
    }

    @Test
    void motionNFlagsFallingFasterThanGravity() {
        // fall(20) from 100 ends near y 85.5 moving about -1.30 a tick, short of the -3.92 the
        // formula approaches, so -2 is a sudden jump in speed.
        assertFlagsOnlyCheat("Motion (Type N)", " at 0.5 100 0.5", NONE, fall(20),
                new String[] {"pos Steve ~ ~-2 ~ air", "pos Steve ~ ~-2.6 ~ air", "pos Steve ~ ~-3.2 ~ air"});
    }

    @Test
    void motionOFlagsFallingSlowerThanGravity() {
        // After fall(12) the motion is about -0.84; these moves start at -0.1 and grow by only
        // 0.01 a tick, against the 0.08 that gravity adds.
        assertFlagsOnlyCheat("Motion (Type O)", " at 0.5 100 0.5", NONE, fall(12),
                new String[] {"pos Steve ~ ~-0.1 ~ air", "pos Steve ~ ~-0.11 ~ air", "pos Steve ~ ~-0.12 ~ air",
                    "pos Steve ~ ~-0.13 ~ air", "pos Steve ~ ~-0.14 ~ air", "pos Steve ~ ~-0.15 ~ air"});
    }

    @Test
    void motionPFlagsAJumpFromMidAir() {
        // On a pillar six blocks high: a jump from its top, then one from the air beside it.
        assertFlagsOnlyCheat("Motion (Type P)", " at 0.5 70 0.5", column("STONE", 64, 69),
                concat(new String[] {"pos Steve 0.5 70 0.6 ground"}, Arrays.copyOf(JUMP, 11), new String[] {"pos Steve ~ 70 ~ ground"}),
                new String[] {"pos Steve 1.6 70 0.5 ground", "pos Steve ~ ~0.42 ~ air"});
    }

    @Test
    void motionQFlagsRisingHigherThanAJump() {
        // Each rise after 0.42 shrinks by only 0.02, instead of following JUMP's 0.3332, 0.2481
        // and so on.
        assertFlagsOnlyCheat("Motion (Type Q)", "", NONE, JUMP,
                new String[] {"pos Steve ~ ~0.42 ~ air", "pos Steve ~ ~0.4 ~ air", "pos Steve ~ ~0.38 ~ air", "pos Steve ~ ~0.36 ~ air"});
    }

    @Test
    void motionRFlagsRisingAgainAfterAFall() {
        assertFlagsOnlyCheat("Motion (Type R)", " at 0.5 100 0.5", NONE, fall(10),
                new String[] {"pos Steve ~ ~0.42 ~ air", "pos Steve ~ ~-0.0784 ~ air", "pos Steve ~ ~0.42 ~ air"});
    }

    @Test
    void motionSFlagsRisingLongerThanAJump() {
        // The first six JUMP entries reach the top of the arc, then six more rises of 0.1 keep
        // going up.
        assertFlagsOnlyCheat("Motion (Type S)", "", NONE, JUMP, concat(Arrays.copyOf(JUMP, 6), repeat(6, "pos Steve ~ ~0.1 ~ air")));
    }

    @Test
    void motionTFlagsLandingWhileRising() {
        // These are the same moves as the Type B cheat: landing on the ground the tick after a
        // 0.42 rise.
        assertFlagsOnlyCheat("Motion (Type T)", "", NONE, JUMP,
                new String[] {"pos Steve ~ ~0.42 ~ air", "pos Steve ~ 64 ~ ground", "pos Steve ~ ~0.42 ~ air", "pos Steve ~ 64 ~ ground"});
    }

    @Test
    void motionHFlagsRunningOverStairs() {
        final String[] stairs = new String[12];
        // Twelve oak stairs lie at y 63 from x 0 to 11; the legit part moves 0.3 a tick over them
        // and the cheat 0.6, covering 3 and 6 blocks in ten ticks.
        for (int x = 0; x < stairs.length; x++) {
            stairs[x] = "block " + x + " 63 0 OAK_STAIRS";
        }
        assertFlagsOnlyCheat("Motion (Type H)", "", stairs, repeat(10, "pos Steve ~0.3 ~ ~"), repeat(10, "pos Steve ~0.6 ~ ~"));
    }

    @Test
    void motionIFlagsAJumpAfterALongFall() {
        // fall(26) from 200 leaves Steve near y 176.6 moving about -1.60 a tick; the cheat then
        // takes off with the float 0.42 widened to double.
        assertFlagsOnlyCheat("Motion (Type I)", " at 0.5 200 0.5", NONE, fall(26),
                new String[] {"pos Steve ~ ~0.41999998688697815 ~ air", "pos Steve ~ ~0.3332 ~ air"});
    }
}
