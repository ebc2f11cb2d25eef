/*
 * Tests three No Fall checks by having Steve fall from a set height to the ground at y 64, with
 * fall building the positions. Each test first sends an honest fall that must not alert. It then
 * teleports Steve back up, waits 1100 ms and sends a fall that wrongly claims ground, claims air,
 * or cuts the counted distance short.
 */
package me.frep.vulcan.checks.nofall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

class NoFallTest {

    /**
     * A fall from y to the ground at 64 by gravity, one position a tick; the landing claims
     * ground or air. With spoofEvery, the client claims ground in mid-air whenever the fall it
     * let the server count would pass that many blocks.
     */
    private static String[] fall(double y, boolean landOnGround, double spoofEvery) {
        final List<String> lines = new ArrayList<>();
        double motion = 0;
        double counted = 0;
        while (y > 64) {
            motion = (motion - 0.08) * 0.98;
            // Math.max clamps the last step to exactly 64, which ends the loop and lets y == 64
            // below match exactly.
            y = Math.max(64, y + motion);
            // counted holds the distance since the last spoofed ground claim; from 76 with
            // spoofEvery 2.5 it reaches about 2.69 on the 8th tick, near y 73.3, so that tick
            // claims ground and counted restarts at 0.
            final boolean spoof = counted - motion > spoofEvery;
            counted = spoof ? 0 : counted - motion;
            // On the landing tick, landOnGround alone sets the flag and any spoof is ignored.
            final boolean ground = y == 64 ? landOnGround : spoof;
            lines.add("pos Steve 0.5 " + y + " 0.5 " + (ground ? "ground" : "air"));
            lines.add("wait 50");
        }
        return lines.toArray(new String[0]);
    }

    @Test
    void noFallAFlagsGroundClaimedInMidAir() {
        try (RunningServer server = RunningServer.start()) {
            server.run("join Admin op", "join Steve at 0.5 70 0.5", "wait 2100");
            // spoofEvery 100 is more than the 6-block fall, so no mid-air ground claim is sent.
            server.run(fall(70, true, 100));
            server.run("repeat 5 every 50 pos Steve ~ ~ ~ ground", "wait 100");
            assertEquals(0, server.alerts("No Fall (Type A)"), server.output().toString());
            server.run("teleport Steve 0.5 70 0.5", "wait 1100", "repeat 3 every 50 pos Steve ~ ~-0.5 ~ ground", "wait 100");
            assertTrue(server.alerts("No Fall (Type A)") > 0, server.output().toString());
        }
    }

    @Test
    void noFallBFlagsALandingKeptInTheAir() {
        try (RunningServer server = RunningServer.start()) {
            server.run("join Admin op", "join Steve at 0.5 70 0.5", "wait 2100");
            server.run(fall(70, true, 100));
            server.run("repeat 6 every 50 pos Steve ~ ~ ~ ground", "wait 100");
            assertEquals(0, server.alerts("No Fall (Type B)"), server.output().toString());
            server.run("teleport Steve 0.5 70 0.5", "wait 1100");
            server.run(fall(70, false, 100));
            server.run("repeat 6 every 50 pos Steve ~ ~ ~ air", "wait 100");
            assertTrue(server.alerts("No Fall (Type B)") > 0, server.output().toString());
        }
    }

    @Test
    void noFallCFlagsAFastFallWhoseDistanceWasCutShort() {
        try (RunningServer server = RunningServer.start()) {
            server.run("join Admin op", "join Steve at 0.5 76 0.5", "wait 2100");
            server.run(fall(76, true, 100));
            server.run("wait 100");
            assertEquals(0, server.alerts("No Fall (Type C)"), server.output().toString());
            server.run("teleport Steve 0.5 76 0.5", "wait 1100");
            server.run(fall(76, true, 2.5));
            server.run("wait 100");
            assertTrue(server.alerts("No Fall (Type C)") > 0, server.output().toString());
        }
    }
}
