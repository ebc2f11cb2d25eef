/*
 * Runs two scripted fights on a test server in which Steve attacks Alex, who stands at 0.5 64 3.5.
 * Each test asserts that a Hitbox check stays silent while Steve looks at Alex and alerts once he
 * looks past him; both tests start from the same PLAYERS setup.
 */
package me.frep.vulcan.checks.hitbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

class HitboxTest {

    /**
     * Joins an operator, Steve and Alex, then waits 2100 ms so the hits come after the wait the
     * checks keep after a join.
     */
    private static final String[] PLAYERS = {"join Admin op", "join Steve", "join Alex at 0.5 64 3.5", "wait 2100"};

    @Test
    void hitboxA() {
        // Unlike hitboxB, this server is started through withChecksEnabled with the HitboxA check
        // named.
        try (RunningServer server = RunningServer.withChecksEnabled("COMBAT.HitboxA")) {
            // Steve faces +z, where Alex stands three blocks away
            server.run(PLAYERS);
            server.run("look Steve 0 0", "repeat 7 every 50 attack Steve Alex", "wait 100");
            assertEquals(0, server.alerts("Hitbox *(Type A)*"), server.output().toString());
            // facing -x, a quarter turn away from Alex
            server.run("look Steve 90 0", "repeat 7 every 50 attack Steve Alex", "wait 100");
            assertTrue(server.alerts("Hitbox *(Type A)*") > 0, server.output().toString());
        }
    }

    @Test
    void hitboxB() {
        try (RunningServer server = RunningServer.start()) {
            server.run(PLAYERS);
            // Pitch 20 looks down and pitch -10 looks slightly up, and both still face Alex, so
            // neither hit may alert.
            server.run("look Steve 0 20", "attack Steve Alex", "look Steve 0 -10", "attack Steve Alex", "wait 100");
            assertEquals(0, server.alerts("Hitbox (Type B)"), server.output().toString());
            // facing Alex but looking 60 degrees up, over his head
            server.run("look Steve 0 -60", "attack Steve Alex", "wait 100");
            assertTrue(server.alerts("Hitbox (Type B)") > 0, server.output().toString());
        }
    }
}
