/*
 * Tests flight checks A to E against the same legit baseline: three jumps built tick by tick from
 * the jump speed and gravity, which must raise no alert. Each test then sends the made-up movement
 * its check targets and asserts that alerts appeared. joined starts the server with Steve on the
 * ground and waits the given time before any moves; type D passes a longer wait.
 */
package me.frep.vulcan.checks.flight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

class FlightTest {

    /** Three jumps from the ground at y 64 as gravity makes them: 0.42 up, then (v - 0.08) * 0.98 a tick. */
    private static String[] jumps() {
        final List<String> moves = new ArrayList<>();
        for (int jump = 0; jump < 3; jump++) {
            double y = 64.0;
            // Worked through: v 0.42 gives y 64.42, then (0.42 - 0.08) * 0.98 = 0.3332 gives
            // 64.7532, then 0.2481 and so on. The loop ends once the next step would reach 64 or
            // below, and the landing is sent as a ground move at 64.
            for (double v = 0.42; y + v > 64.0; v = (v - 0.08) * 0.98) {
                y += v;
                moves.add("pos Steve ~0.2 " + y + " ~ air");
                moves.add("wait 50");
            }
            moves.add("pos Steve ~0.2 64 ~ ground");
            moves.add("wait 50");
        }
        moves.add("wait 100");
        return moves.toArray(new String[0]);
    }

    private static RunningServer joined(long wait) {
        final RunningServer server = RunningServer.start();
        server.run("join Admin op", "join Steve", "pos Steve ~ ~ ~ ground", "wait " + wait);
        return server;
    }

    @Test
    void flightAFlagsRisingLongerThanAJump() {
        try (RunningServer server = joined(2100)) {
            server.run(jumps());
            assertEquals(0, server.alerts("Flight (Type A)"), server.output().toString());
            // Climbing 0.1 a tick for 15 ticks rises long past the six rising ticks of a real
            // jump.
            server.run("repeat 15 every 50 pos Steve ~ ~0.1 ~0.1 air", "wait 100");
            assertTrue(server.alerts("Flight (Type A)") > 0, server.output().toString());
        }
    }

    @Test
    void flightBFlagsHoveringAtOneHeight() {
        try (RunningServer server = joined(2100)) {
            server.run(jumps());
            assertEquals(0, server.alerts("Flight (Type B)"), server.output().toString());
            // Four 0.5 rises lift Steve 2 blocks, then 20 air moves keep y unchanged.
            server.run("repeat 4 every 50 pos Steve ~ ~0.5 ~ air", "repeat 20 every 50 pos Steve ~0.2 ~ ~ air", "wait 100");
            assertTrue(server.alerts("Flight (Type B)") > 0, server.output().toString());
        }
    }

    @Test
    void flightCFlagsAFallThatDoesNotSpeedUp() {
        try (RunningServer server = joined(2100)) {
            server.run(jumps());
            assertEquals(0, server.alerts("Flight (Type C)"), server.output().toString());
            // After the same 2 block rise, twelve falls of exactly 0.1 never speed up as gravity
            // would.
            server.run("repeat 4 every 50 pos Steve ~ ~0.5 ~ air", "repeat 12 every 50 pos Steve ~0.2 ~-0.1 ~ air", "wait 100");
            assertTrue(server.alerts("Flight (Type C)") > 0, server.output().toString());
        }
    }

    @Test
    void flightDFlagsStayingAloftPastTheAirTicks() {
        // the check starts 10 s after a join
        try (RunningServer server = joined(10100)) {
            server.run(jumps());
            // legit too: a long fall from high up, as gravity makes it
            server.run("teleport Steve 0.5 100 0.5", "wait 1600");
            double v = 0.0;
            for (int tick = 0; tick < 25; tick++) {
                // From v 0 the first step is (0 - 0.08) * 0.98 = -0.0784, and each step after it
                // falls faster.
                v = (v - 0.08) * 0.98;
                server.run("pos Steve ~ ~" + v + " ~ air", "wait 50");
            }
            server.run("wait 100");
            assertEquals(0, server.alerts("Flight (Type D)"), server.output().toString());
            // Back on the ground at y 64, then a 2 block rise and 40 ticks level in the air.
            server.run("teleport Steve 0.5 64 0.5", "pos Steve ~ ~ ~0.1 ground", "wait 1600",
                    "repeat 4 every 50 pos Steve ~ ~0.5 ~ air", "repeat 40 every 50 pos Steve ~0.2 ~ ~ air", "wait 100");
            assertTrue(server.alerts("Flight (Type D)") > 0, server.output().toString());
        }
    }

    @Test
    void flightEFlagsJumpingAgainInMidAir() {
        try (RunningServer server = joined(2100)) {
            server.run(jumps());
            assertEquals(0, server.alerts("Flight (Type E)"), server.output().toString());
            server.run("repeat 4 every 50 pos Steve ~ ~0.5 ~ air");
            for (int i = 0; i < 3; i++) {
                // Each round dips 0.1 and then rises 0.42, the jump speed, while still in the air.
                server.run("pos Steve ~0.2 ~-0.1 ~ air", "wait 50", "pos Steve ~0.2 ~0.42 ~ air", "wait 50");
            }
            server.run("wait 100");
            assertTrue(server.alerts("Flight (Type E)") > 0, server.output().toString());
        }
    }
}
