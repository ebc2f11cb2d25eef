/*
 * Checks Velocity type A against Steve's responses to Alex's hits from 2 blocks along z. When
 * Steve moves 0.4 up and back after each hit and then lands, no alert may follow. When he stays on
 * the ground, only shuffling 0.1 back and forth, it must alert.
 */
package me.frep.vulcan.checks.velocity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

class VelocityTest {

    @Test
    void velocityA() {
        try (RunningServer server = RunningServer.start()) {
            server.run("join Admin op", "join Steve", "join Alex at 0.5 64 2.5", "wait 2100");
            // Alex's hit knocks Steve 0.4 up and back; Steve takes all of it, then lands
            for (int i = 0; i < 4; i++) {
                server.run("attack Alex Steve", "wait 50", "pos Steve ~ ~0.4 ~-0.4", "wait 50", "pos Steve ~ 64 ~", "wait 50");
            }
            // An explicit upward velocity of 0.3 that Steve takes in full must also pass before
            // the offending phase.
            server.run("velocity Steve 0 0.3 0", "wait 50", "pos Steve ~ ~0.3 ~", "wait 50", "pos Steve ~ 64 ~", "wait 100");
            assertEquals(0, server.alerts("Velocity (Type A)"), server.output().toString());
            // Steve stays on the ground after every hit
            for (int i = 0; i < 5; i++) {
                server.run("attack Alex Steve", "wait 50", "pos Steve ~ ~ ~-0.1", "wait 50", "pos Steve ~ ~ ~0.1", "wait 50");
            }
            server.run("wait 100");
            assertTrue(server.alerts("Velocity (Type A)") > 0, server.output().toString());
        }
    }
}
