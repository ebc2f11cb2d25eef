/*
 * Puts Steve through an allowed action and then a forbidden one for two Invalid checks, asserting
 * no alert after the first and at least one after the second.
 */
package me.frep.vulcan.checks.invalid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

class InvalidTest {

    @Test
    void aFlagsABlockPlacedAgainstLiquid() {
        try (RunningServer server = RunningServer.start()) {
            // Water is set at 2 64 0 before anything is placed, so the later placement has a
            // liquid block to be placed against; this first placement goes against 0 63 2 instead.
            server.run("join Admin op", "join Steve", "item Steve STONE", "block 2 64 0 WATER",
                    "place Steve 0 63 2 up", "wait 100");
            assertEquals(0, server.alerts("Invalid (Type A)"), server.output().toString());
            server.run("place Steve 2 64 0 up", "wait 100");
            assertTrue(server.alerts("Invalid (Type A)") > 0, server.output().toString());
        }
    }

    @Test
    void cFlagsStartingToSprintWhileBlind() {
        try (RunningServer server = RunningServer.start()) {
            server.run("join Admin op", "join Steve", "repeat 2 action Steve start_sprint", "wait 100");
            assertEquals(0, server.alerts("Invalid (Type C)"), server.output().toString());
            // Blindness is applied before the sprint toggles; the two starts without it above must
            // stay clean.
            server.run("effect Steve BLINDNESS 0", "action Steve start_sprint", "action Steve stop_sprint",
                    "action Steve start_sprint", "wait 100");
            assertTrue(server.alerts("Invalid (Type C)") > 0, server.output().toString());
        }
    }
}
