/*
 * Checks that Elytra type A stays quiet for a glide that sinks and for a climb with a firework
 * rocket held. It then must alert when the held item is an elytra and Steve keeps climbing 2
 * blocks a move.
 */
package me.frep.vulcan.checks.elytra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

class ElytraTest {

    @Test
    void elytraAFlagsAGlideThatClimbsWithoutAFirework() {
        try (RunningServer server = RunningServer.start()) {
            server.run("join Admin op", "join Steve at 0.5 100 0.5", "wait 2100", "state Steve gliding true",
                    // legit: a glide that sinks, then a climb boosted by a firework in hand
                    "repeat 6 every 50 pos Steve ~ ~-0.5 ~1",
                    "item Steve FIREWORK_ROCKET", "repeat 6 every 50 pos Steve ~ ~2 ~1", "wait 100");
            assertEquals(0, server.alerts("Elytra *(Type A)*"), server.output().toString());
            // Only the held item differs from the legit climb, so the alert comes from climbing
            // without a firework in hand.
            server.run("item Steve ELYTRA", "repeat 3 every 50 pos Steve ~ ~2 ~1", "wait 100");
            assertTrue(server.alerts("Elytra *(Type A)*") > 0, server.output().toString());
        }
    }
}
