/*
 * Feeds Steve's position packets into a running server and checks that Speed types A to J stay
 * silent for legitimate movement and alert for movement that breaks the rule each test names.
 * start builds the world from optional block lines before the players join. walk, jump and
 * ceilingJump turn distances into command lines, airDecay and repeated produce the per-move z
 * distances for jump, and blocks lays a row of one material along z at x 0. Each test asserts zero
 * alerts after its legitimate phase, then asserts a higher count after its offending phase on the
 * same server.
 */
package me.frep.vulcan.checks.speed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

/**
 * Steve moves along +z from (0.5, 64, 0.5), one position packet a tick; jumps follow the game's
 * vertical curve (0.42 up, then minus 0.08 and times 0.98 a tick) and land on the stone at y 64.
 */
class SpeedTest {

    private static RunningServer start(String... lines) {
        RunningServer server = RunningServer.start();
        // World lines run before the joins, so blocks such as ice or a ceiling are already in
        // place when Steve spawns.
        server.run(lines);
        server.run("join Admin op", "join Steve", "wait 2100");
        return server;
    }

    /** Ground moves of dz a tick. */
    private static String walk(int ticks, double dz) {
        // dz is appended after "~" as a relative z offset, so walk(3, 0.2) yields "repeat 3 every
        // 50 pos Steve ~ ~ ~0.2".
        return "repeat " + ticks + " every 50 pos Steve ~ ~ ~" + dz;
    }

    /** A jump from y 64 (up to 12 moves, the last one landing); dz[i] is the i-th move's z. */
    private static String[] jump(double... dz) {
        List<String> lines = new ArrayList<>();
        // The height is sent as an absolute value while z stays relative. From 64 the heights run
        // 64.42, about 64.753, about 65.001 and so on up to about 65.252 on the sixth move.
        double y = 64;
        double motionY = 0.42;
        for (double z : dz) {
            // Math.max only matters on the twelfth move, where the curve reaches about 63.676 and
            // is clamped to 64 as the landing. With fewer moves Steve never lands, and with more
            // he stays at 64.
            y = Math.max(64, y + motionY);
            motionY = (motionY - 0.08) * 0.98;
            lines.add("pos Steve ~ " + y + " ~" + z);
            lines.add("wait 50");
        }
        return lines.toArray(new String[0]);
    }

    /** A jump into a ceiling two blocks up: the head stops at y 66 and the player lands on the third move. */
    private static String[] ceilingJump(double jump, double second, double landing) {
        // 64.1216 is 64.2 minus 0.0784, and 0.0784 is (0 − 0.08) × 0.98. That is the jump curve
        // restarted from zero vertical motion once the head is stopped.
        return new String[] {"pos Steve ~ 64.2 ~" + jump, "wait 50", "pos Steve ~ 64.1216 ~" + second, "wait 50",
            "pos Steve ~ 64 ~" + landing, "wait 50"};
    }

    /** Air moves that lose 9% a tick and gain 0.026, as a sprint jump of jumpDz does. */
    private static double[] airDecay(double jumpDz, int moves) {
        double[] dz = new double[moves];
        dz[0] = jumpDz;
        for (int i = 1; i < moves; i++) {
            // The second move uses 0.546 and the later ones use 0.91. For jumpDz 0.48 this gives
            // 0.48, then 0.28808, then about 0.28815, settling near 0.026 / 0.09 ≈ 0.289. For 0.9
            // it gives 0.9, then 0.5174, then about 0.4968.
            dz[i] = dz[i - 1] * (i == 1 ? 0.546 : 0.91) + 0.026;
        }
        return dz;
    }

    private static double[] repeated(double first, double rest, int moves) {
        // After the first move the speed never decays, which the Type C and Type B offending
        // phases rely on.
        double[] dz = new double[moves];
        for (int i = 0; i < moves; i++) {
            dz[i] = i == 0 ? first : rest;
        }
        return dz;
    }

    private static String[] blocks(int y, int fromZ, int toZ, String material) {
        List<String> lines = new ArrayList<>();
        // Both ends are included, so blocks(63, 0, 24, "ICE") yields 25 lines.
        for (int z = fromZ; z <= toZ; z++) {
            lines.add("block 0 " + y + " " + z + " " + material);
        }
        return lines.toArray(new String[0]);
    }

    @Test
    void typeAFlagsGroundSpeedAboveSprinting() {
        try (RunningServer server = start()) {
            server.run(walk(20, 0.2), "effect Steve SPEED 1", walk(20, 0.38), "wait 100");
            assertEquals(0, server.alerts("Speed (Type A)"), server.output().toString());
            server.run(walk(10, 0.6), "wait 100");
            assertTrue(server.alerts("Speed (Type A)") > 0, server.output().toString());
        }
    }

    @Test
    void typeBFlagsAirSpeedAboveASprintJump() {
        try (RunningServer server = start()) {
            server.run("action Steve start_sprint", walk(25, 0.28));
            server.run(jump(repeated(0.48, 0.29, 12)));
            // The walk speed is raised only for the next jump. Jumps with air moves of 0.5 must
            // pass at 0.3 and flag once it is back at 0.2.
            server.run(walk(5, 0.28), "state Steve walkspeed 0.3");
            // a plug-in's faster walk speed carries its jumps further
            server.run(jump(repeated(0.48, 0.5, 12)));
            server.run("state Steve walkspeed 0.2", walk(5, 0.28), "wait 100");
            assertEquals(0, server.alerts("Speed (Type B)"), server.output().toString());
            server.run(jump(repeated(0.48, 0.5, 12)));
            server.run("wait 100");
            assertTrue(server.alerts("Speed (Type B)") > 0, server.output().toString());
        }
    }

    @Test
    void typeCFlagsAirSpeedThatDoesNotDecay() {
        try (RunningServer server = start()) {
            server.run("action Steve start_sprint", walk(10, 0.28));
            server.run(jump(airDecay(0.48, 12)));
            server.run(walk(5, 0.28), "wait 100");
            assertEquals(0, server.alerts("Speed (Type C)"), server.output().toString());
            server.run(jump(repeated(0.48, 0.36, 12)));
            server.run("wait 100");
            assertTrue(server.alerts("Speed (Type C)") > 0, server.output().toString());
        }
    }

    @Test
    void typeDFlagsAJumpLongerThanASprintJump() {
        try (RunningServer server = start()) {
            server.run("action Steve start_sprint", walk(10, 0.28));
            server.run(jump(airDecay(0.48, 12)));
            server.run(walk(5, 0.28), "wait 100");
            assertEquals(0, server.alerts("Speed (Type D)"), server.output().toString());
            server.run(jump(airDecay(0.9, 12)));
            server.run("wait 100");
            assertTrue(server.alerts("Speed (Type D)") > 0, server.output().toString());
        }
    }

    @Test
    void typeEFlagsIceSpeedAboveWhatIceAllows() {
        // The ice covers z 0 to 24 under Steve's path, so every legitimate move stays above it.
        try (RunningServer server = start(blocks(63, 0, 24, "ICE"))) {
            server.run("action Steve start_sprint", walk(10, 0.27));
            server.run(jump(0.58, 0.55, 0.53, 0.5, 0.48, 0.46, 0.44, 0.43, 0.41, 0.4, 0.39, 0.38));
            server.run(walk(3, 0.36), "wait 100");
            assertEquals(0, server.alerts("Speed (Type E)"), server.output().toString());
            // The third move of the jump is no longer above the ice, but only one move past it.
            server.run(jump(0.58, 0.55, 0.9, 0.5, 0.48, 0.46, 0.44, 0.43, 0.41, 0.4, 0.39, 0.38));
            server.run("wait 100");
            assertTrue(server.alerts("Speed (Type E)") > 0, server.output().toString());
        }
    }

    @Test
    void typeFFlagsSpeedUnderABlockAboveCeilingJumps() {
        // The stone at y 66 over z 0 to 16 is the ceiling that ceilingJump's head height of 66
        // runs into.
        try (RunningServer server = start(blocks(66, 0, 16, "STONE"))) {
            server.run("action Steve start_sprint", walk(10, 0.28));
            for (int i = 0; i < 3; i++) {
                server.run(ceilingJump(0.68, 0.4, 0.39));
            }
            server.run("wait 100");
            assertEquals(0, server.alerts("Speed (Type F)"), server.output().toString());
            server.run(walk(2, 0.9), "wait 100");
            assertTrue(server.alerts("Speed (Type F)") > 0, server.output().toString());
        }
    }

    @Test
    void typeGFlagsSoulSandAndWebsThatDoNotSlow() {
        List<String> world = new ArrayList<>(Arrays.asList(blocks(63, 0, 8, "SOUL_SAND")));
        world.addAll(Arrays.asList(blocks(64, 20, 24, "COBWEB")));
        try (RunningServer server = start(world.toArray(new String[0]))) {
            // Ten moves of 0.16 and then five of 0.28 take Steve from z 0.5 to 3.5, still on the
            // soul sand at z 0 to 8. Only the speed changes between the two phases.
            server.run("action Steve start_sprint", walk(10, 0.16), "wait 100");
            assertEquals(0, server.alerts("Speed (Type G)"), server.output().toString());
            server.run(walk(5, 0.28), "wait 100");
            long soulSand = server.alerts("Speed (Type G)");
            assertTrue(soulSand > 0, server.output().toString());

            // The cobwebs fill z 20 to 24 at y 64. Ten moves of 0.03 and then three of 0.2 keep
            // Steve inside them, between z 20.5 and 21.4. The comparison with soulSand checks that
            // only the faster moves add alerts.
            server.run("teleport Steve 0.5 64 20.5", "wait 1100", walk(10, 0.03), "wait 100");
            assertEquals(soulSand, server.alerts("Speed (Type G)"), server.output().toString());
            server.run(walk(3, 0.2), "wait 100");
            assertTrue(server.alerts("Speed (Type G)") > soulSand, server.output().toString());
        }
    }

    @Test
    void typeHFlagsSprintingSpeedWithoutSprinting() {
        try (RunningServer server = start()) {
            server.run(walk(20, 0.21), "action Steve start_sprint", walk(20, 0.28), "wait 100");
            assertEquals(0, server.alerts("Speed (Type H)"), server.output().toString());
            // After sprinting stops, the same 0.28 moves that passed while sprinting must now
            // flag.
            server.run("action Steve stop_sprint", "wait 1100", walk(5, 0.28), "wait 100");
            assertTrue(server.alerts("Speed (Type H)") > 0, server.output().toString());
        }
    }

    @Test
    void typeIFlagsSpeedGainedOnLanding() {
        try (RunningServer server = start()) {
            server.run("action Steve start_sprint", walk(10, 0.28));
            server.run(jump(airDecay(0.48, 12)));
            // The landing moves ease down from 0.39 through 0.34 and 0.31 to the 0.28 walk. The
            // offending phase instead jumps to 0.7 straight after landing.
            server.run("pos Steve ~ ~ ~0.39", "wait 50", "pos Steve ~ ~ ~0.34", "wait 50", "pos Steve ~ ~ ~0.31",
                "wait 50", walk(5, 0.28), "wait 100");
            assertEquals(0, server.alerts("Speed (Type I)"), server.output().toString());
            server.run(jump(airDecay(0.48, 12)));
            server.run(walk(2, 0.7), "wait 100");
            assertTrue(server.alerts("Speed (Type I)") > 0, server.output().toString());
        }
    }

    @Test
    void typeJFlagsSneakingWithoutTheSlowdown() {
        try (RunningServer server = start()) {
            server.run("action Steve start_sneak", walk(20, 0.06), "wait 100");
            assertEquals(0, server.alerts("Speed (Type J)"), server.output().toString());
            server.run(walk(10, 0.2), "wait 100");
            assertTrue(server.alerts("Speed (Type J)") > 0, server.output().toString());
        }
    }
}
