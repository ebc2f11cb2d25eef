/*
 * Drives a running server through Steve's block placements and checks that each of Scaffold types
 * A to J stays silent for a legitimate placement and raises an alert for a faulty one. Each test
 * builds its server with steveWithStone and runs the legitimate commands, then asserts zero alerts
 * of its type. It then runs the offending commands on the same server and asserts the count is
 * above zero, so the second assertion counts the alerts from both phases and relies on the first
 * phase being zero. Both assertions carry the server's output as their failure message.
 */
package me.frep.vulcan.checks.scaffold;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

/**
 * Steve joins at (0.5, 64, 0.5) on the stone floor (top at 64), holding stone and looking south
 * (+z) and down. Bridging backwards towards +z he looks north (yaw 180) from the edge at z 1.25
 * and clicks the south face of the block under him, placing at (0, 63, 1).
 */
class ScaffoldTest {

    /**
     * The caller owns the returned server and must close it; each test does so with
     * try-with-resources. Steve ends up holding stone at yaw 0, pitch 60, standing on the floor at
     * (0.5, 64, 0.5).
     */
    private static RunningServer steveWithStone() {
        final RunningServer server = RunningServer.start();
        server.run("join Admin op", "join Steve", "wait 2100", "item Steve STONE", "look Steve 0 60");
        return server;
    }

    @Test
    void scaffoldAFlagsAClickOnTheBottomOfTheBlockUnderfoot() {
        try (RunningServer server = steveWithStone()) {
            // Both legitimate clicks hit top faces. The offending click at (0, 63, 0) "down" hits
            // the bottom face of the block Steve stands on, which he cannot see from above.
            server.run("place Steve 0 63 0 up", "place Steve 1 63 0 up", "wait 100");
            assertEquals(0, server.alerts("Scaffold (Type A)"), server.output().toString());
            server.run("place Steve 0 63 0 down", "wait 100");
            assertTrue(server.alerts("Scaffold (Type A)") > 0, server.output().toString());
        }
    }

    @Test
    void scaffoldBFlagsASideClickWhileFacingAway() {
        try (RunningServer server = steveWithStone()) {
            // At yaw 180 from z 1.25, the south face of (0, 63, 0) lies in front of Steve's feet.
            // Turning to yaw 0 next keeps the same click while he faces away from that face.
            server.run("look Steve 180 80", "pos Steve 0.5 64 1.25", "place Steve 0 63 0 south", "wait 100");
            assertEquals(0, server.alerts("Scaffold (Type B)"), server.output().toString());
            server.run("look Steve 0 80", "place Steve 0 63 0 south", "wait 100");
            assertTrue(server.alerts("Scaffold (Type B)") > 0, server.output().toString());
        }
    }

    @Test
    void scaffoldCFlagsAClickOnAFaceBehindTheEyes() {
        try (RunningServer server = steveWithStone()) {
            server.run("look Steve 180 80", "pos Steve 0.5 64 1.25", "place Steve 0 63 0 south", "wait 100");
            assertEquals(0, server.alerts("Scaffold (Type C)"), server.output().toString());
            // The south face of (0, 63, 3) is at z 4, while Steve stands at z 1.25 looking towards
            // -z, so that face lies behind his eyes.
            server.run("place Steve 0 63 3 south", "wait 100");
            assertTrue(server.alerts("Scaffold (Type C)") > 0, server.output().toString());
        }
    }

    @Test
    void scaffoldDFlagsSprintingWhileBridgingBackwards() {
        try (RunningServer server = steveWithStone()) {
            // Sprinting forwards, filling a hole ahead.
            server.run("block 0 63 3 AIR", "action Steve start_sprint", "look Steve 0 60",
                    "repeat 6 every 50 pos Steve ~ ~ ~0.28", "place Steve 0 63 4 north", "wait 100");
            assertEquals(0, server.alerts("Scaffold (Type D)"), server.output().toString());
            // Sprinting was never stopped. Steve now looks towards -z while moving +z, ending near
            // z 3.86, and clicks the south face of (0, 63, 3) behind his direction of travel.
            server.run("look Steve 180 80", "look Steve 180 80", "repeat 6 every 50 pos Steve ~ ~ ~0.28",
                    "place Steve 0 63 3 south", "wait 100");
            assertTrue(server.alerts("Scaffold (Type D)") > 0, server.output().toString());
        }
    }

    @Test
    void scaffoldEFlagsSeveralPlacementsATick() {
        try (RunningServer server = steveWithStone()) {
            server.run("repeat 6 every 250 place Steve 0 63 2 up", "wait 100");
            assertEquals(0, server.alerts("Scaffold (Type E)"), server.output().toString());
            // Eight placements 2 apart span 14 in all, well inside the 50 that one repeat step
            // takes elsewhere for a tick. The legitimate run spaces six placements 250 apart.
            server.run("repeat 8 every 2 place Steve 0 63 2 up", "wait 100");
            assertTrue(server.alerts("Scaffold (Type E)") > 0, server.output().toString());
        }
    }

    @Test
    void scaffoldFFlagsAClickOutOfReach() {
        try (RunningServer server = steveWithStone()) {
            server.run("place Steve 0 63 3 up", "wait 100");
            assertEquals(0, server.alerts("Scaffold (Type F)"), server.output().toString());
            // The top of (0, 63, 3) is within reach, but (0, 63, 7) is at least 6.5 blocks along z
            // from Steve at z 0.5.
            server.run("place Steve 0 63 7 up", "wait 100");
            assertTrue(server.alerts("Scaffold (Type F)") > 0, server.output().toString());
        }
    }

    @Test
    void scaffoldGFlagsAPlacementAgainstAir() {
        try (RunningServer server = steveWithStone()) {
            server.run("place Steve 0 63 1 up", "wait 100");
            assertEquals(0, server.alerts("Scaffold (Type G)"), server.output().toString());
            // (0, 63, 1) is part of the floor, but (0, 65, 1) sits above the floor top at 64, so
            // nothing solid is there to click.
            server.run("place Steve 0 65 1 up", "wait 100");
            assertTrue(server.alerts("Scaffold (Type G)") > 0, server.output().toString());
        }
    }

    @Test
    void scaffoldHFlagsAClickBelowWhileLookingAhead() {
        try (RunningServer server = steveWithStone()) {
            server.run("look Steve 0 40", "place Steve 0 63 2 up", "wait 100");
            assertEquals(0, server.alerts("Scaffold (Type H)"), server.output().toString());
            // The click target stays the same; only the pitch changes, from 40 down to a
            // near-level 5.
            server.run("look Steve 0 5", "place Steve 0 63 2 up", "wait 100");
            assertTrue(server.alerts("Scaffold (Type H)") > 0, server.output().toString());
        }
    }

    @Test
    void scaffoldIFlagsSneakPlacementsWithErraticSpeed() {
        try (RunningServer server = steveWithStone()) {
            server.run("action Steve start_sneak");
            for (int i = 0; i < 8; i++) {
                // Eight identical steps of 0.065 a tick give Steve a steady sneaking speed while
                // he places.
                server.run("pos Steve ~ ~ ~0.065", "wait 50", "place Steve 3 63 3 up");
            }
            server.run("wait 100");
            assertEquals(0, server.alerts("Scaffold (Type I)"), server.output().toString());
            for (int i = 0; i < 6; i++) {
                // The steps alternate between 0.05 and 0.15 a tick, which averages 0.1 but swings
                // by a factor of three between placements.
                server.run("pos Steve ~ ~ ~0.05", "wait 50", "place Steve 3 63 3 up", "pos Steve ~ ~ ~0.15", "wait 50",
                        "place Steve 3 63 3 up");
            }
            server.run("wait 100");
            assertTrue(server.alerts("Scaffold (Type I)") > 0, server.output().toString());
        }
    }

    @Test
    void scaffoldJFlagsBridgingWithTooSmallAPitchChange() {
        try (RunningServer server = steveWithStone()) {
            // Each placement comes after a pitch change of 0.5 degrees.
            server.run("pos Steve 0.5 64 1.25", "look Steve 180 80", "place Steve 0 63 0 south",
                    "look Steve 180 80.5", "place Steve 0 63 0 south", "look Steve 180 81", "place Steve 0 63 0 south",
                    "wait 100");
            assertEquals(0, server.alerts("Scaffold (Type J)"), server.output().toString());
            // The pitch changes between placements shrink to 0.0001 degrees.
            server.run("look Steve 180 81.0001", "place Steve 0 63 0 south", "look Steve 180 81.0002",
                    "place Steve 0 63 0 south", "wait 100");
            assertTrue(server.alerts("Scaffold (Type J)") > 0, server.output().toString());
        }
    }
}
