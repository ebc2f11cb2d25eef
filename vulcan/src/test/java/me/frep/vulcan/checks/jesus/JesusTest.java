/*
 * Builds a water pool around spawn for each test and puts Steve in it after the join wait. The
 * tests then compare swimming moves with moves that stay level on the water's top at y 64, claim
 * ground there, or hop off it. pool runs the block and join commands once, SWIM or the test's own
 * moves follow, and alerts are read after each part.
 */
package me.frep.vulcan.checks.jesus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

class JesusTest {

    /** A server with a pool of water, 9 by 9 and 3 deep, around the spawn, and Steve in it at y. */
    private static RunningServer pool(double y) {
        final RunningServer server = RunningServer.start();
        final List<String> lines = new ArrayList<>();
        // x and z run from -4 to 4 and y from 61 to 63, giving 9 * 9 * 3 = 243 water blocks, all
        // set before anyone joins.
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                for (int depth = 61; depth <= 63; depth++) {
                    lines.add("block " + x + " " + depth + " " + z + " WATER");
                }
            }
        }
        lines.add("join Admin op");
        lines.add("join Steve at 0.5 " + y + " 0.5");
        // Sends Steve's first position with the ground flag off, then waits 2100 ms so the moves
        // below come after the join wait.
        lines.add("pos Steve ~ ~ ~ air");
        lines.add("wait 2100");
        server.run(lines.toArray(new String[0]));
        return server;
    }

    /** Swimming across the surface with the feet in the water, bobbing as the water makes a swimmer. */
    private static final String[] SWIM = {"repeat 5 every 50 pos Steve ~ ~0.04 ~0.1 air", "repeat 5 every 50 pos Steve ~ ~-0.04 ~0.1 air",
        "repeat 5 every 50 pos Steve ~ ~0.04 ~0.1 air", "wait 100"};

    @Test
    void jesusAFlagsStandingOnWaterClaimingGround() {
        try (RunningServer server = pool(63.6)) {
            // SWIM rises 0.2 over 15 ticks and moves 1.5 along z, so Steve ends near 0.5 63.8 2.0,
            // still inside the pool.
            server.run(SWIM);
            assertEquals(0, server.alerts("Jesus (Type A)"), server.output().toString());
            server.run("pos Steve ~ 64 ~ air", "repeat 10 every 50 pos Steve ~ ~ ~-0.1 ground", "wait 100");
            assertTrue(server.alerts("Jesus (Type A)") > 0, server.output().toString());
        }
    }

    @Test
    void jesusBFlagsWalkingLevelOverWater() {
        try (RunningServer server = pool(63.6)) {
            server.run(SWIM);
            assertEquals(0, server.alerts("Jesus (Type B)"), server.output().toString());
            // From z 2.0, fifteen -0.2 steps end at z -1.0, so every step stays over the pool at y
            // 64 with no drop.
            server.run("pos Steve ~ 64 ~ air", "repeat 15 every 50 pos Steve ~ ~ ~-0.2 air", "wait 100");
            assertTrue(server.alerts("Jesus (Type B)") > 0, server.output().toString());
        }
    }

    @Test
    void jesusCFlagsBouncingOffWater() {
        try (RunningServer server = pool(63.0)) {
            // legit: swimming up to the surface, as fast as the water pushes
            server.run("repeat 10 every 50 pos Steve ~ ~0.06 ~ air", "wait 100");
            assertEquals(0, server.alerts("Jesus (Type C)"), server.output().toString());
            server.run("pos Steve ~ 64 ~ air");
            for (int i = 0; i < 3; i++) {
                // Each loop hops 0.42 up and straight back down, a tick apart, moving 0.2 along z.
                server.run("pos Steve ~ ~0.42 ~0.1 air", "wait 50", "pos Steve ~ ~-0.42 ~0.1 air", "wait 50");
            }
            server.run("wait 100");
            assertTrue(server.alerts("Jesus (Type C)") > 0, server.output().toString());
        }
    }
}
