/*
 * Tests each Kill Aura check type on a running server by having Steve attack Alex, three blocks in
 * front of him. Each test uses a timing or rotation pattern that must not alert, then one that
 * must. start joins the three players and waits out the join time, times repeats a group of
 * commands and adds a final 100 ms wait, and pitchSteps builds rotation rounds. Every test closes
 * its server through try-with-resources.
 */
package me.frep.vulcan.checks.killaura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

class KillAuraTest {

    /** Steve faces Alex, who stands three blocks away, past the join grace time. */
    private static RunningServer start(String version, String steve) {
        // The steve text is appended to all three join lines, not only Steve's, so version=1_8
        // also makes Admin and Alex 1.8 clients.
        RunningServer server = RunningServer.start(version, 50);
        server.run("join Admin op " + steve, "join Steve " + steve, "join Alex at 0.5 64 3.5 " + steve, "wait 2100");
        return server;
    }

    private static RunningServer start() {
        return start("1_16_5", "");
    }

    /** Runs the commands n times over. */
    private static void times(RunningServer server, int n, String... commands) {
        // The 100 ms wait runs once after all n rounds, not after each one, so alerts are read
        // after the last round.
        for (int i = 0; i < n; i++) {
            server.run(commands);
        }
        server.run("wait 100");
    }

    @Test
    void killAuraA() {
        try (RunningServer server = start()) {
            // Legit rounds leave 30 ms between each movement packet and the attack after it.
            times(server, 8, "flying Steve", "wait 30", "attack Steve Alex", "wait 30");
            assertEquals(0, server.alerts("Kill Aura (Type A)"), server.output().toString());
            // each attack right behind a movement packet
            times(server, 14, "flying Steve", "attack Steve Alex", "wait 50");
            assertTrue(server.alerts("Kill Aura (Type A)") > 0, server.output().toString());
        }
    }

    @Test
    void killAuraB() {
        try (RunningServer server = start()) {
            // Only small turns, 2 degrees of yaw and 1 of pitch, follow each hit.
            times(server, 4, "attack Steve Alex", "look Steve ~2 ~1", "wait 50");
            assertEquals(0, server.alerts("Kill Aura (Type B)"), server.output().toString());
            // a 20 degree turn with a 60 degree pitch swing after every hit
            times(server, 2, "attack Steve Alex", "look Steve ~20 30", "wait 50", "attack Steve Alex", "look Steve ~20 -30", "wait 50");
            assertTrue(server.alerts("Kill Aura (Type B)") > 0, server.output().toString());
        }
    }

    @Test
    void killAuraD() {
        // On this 1_8_8 server all three players join as 1.8 clients.
        try (RunningServer server = start("1_8_8", "version=1_8")) {
            // The flying packet between use and attack puts the two in separate ticks.
            times(server, 2, "use Steve", "flying Steve", "attack Steve Alex", "wait 50");
            assertEquals(0, server.alerts("Kill Aura (Type D)"), server.output().toString());
            // using an item and attacking in the same tick
            times(server, 2, "use Steve", "attack Steve Alex", "flying Steve", "wait 50");
            assertTrue(server.alerts("Kill Aura (Type D)") > 0, server.output().toString());
        }
    }

    @Test
    void killAuraE() {
        try (RunningServer server = start()) {
            // The chest is opened and closed before the legit hits, so the open state is the only
            // difference in the second part.
            server.run("open Steve", "closewindow Steve");
            times(server, 4, "attack Steve Alex", "wait 50");
            assertEquals(0, server.alerts("Kill Aura (Type E)"), server.output().toString());
            // attacking with a chest open
            server.run("open Steve");
            times(server, 4, "attack Steve Alex", "wait 50");
            assertTrue(server.alerts("Kill Aura (Type E)") > 0, server.output().toString());
        }
    }

    @Test
    void killAuraF() {
        try (RunningServer server = start("1_16_5", "version=1_8")) {
            // A 1_16_5 server with 1.8 clients; the flying packet separates the release from the
            // attack.
            times(server, 2, "dig Steve release", "flying Steve", "attack Steve Alex", "wait 50");
            assertEquals(0, server.alerts("Kill Aura (Type F)"), server.output().toString());
            // letting go of the block and attacking in the same tick
            times(server, 2, "dig Steve release", "attack Steve Alex", "flying Steve", "wait 50");
            assertTrue(server.alerts("Kill Aura (Type F)") > 0, server.output().toString());
        }
    }

    @Test
    void killAuraH() {
        try (RunningServer server = start()) {
            // The inventory is closed before this hit; below it stays open.
            server.run("clientcommand Steve inventory", "closewindow Steve", "attack Steve Alex", "wait 100");
            assertEquals(0, server.alerts("Kill Aura (Type H)"), server.output().toString());
            server.run("clientcommand Steve inventory", "attack Steve Alex", "wait 100");
            assertTrue(server.alerts("Kill Aura (Type H)") > 0, server.output().toString());
        }
    }

    @Test
    void killAuraI() {
        try (RunningServer server = start()) {
            // Bob joins at 1.5 64 3.5, one block along x from Alex, as a second target.
            server.run("join Bob at 1.5 64 3.5", "wait 100");
            // In the legit rounds, target switches are 400 ms apart.
            times(server, 3, "attack Steve Alex", "wait 400", "attack Steve Bob", "wait 400");
            assertEquals(0, server.alerts("Kill Aura (Type I)"), server.output().toString());
            // a new target on every hit, a tick apart
            times(server, 4, "attack Steve Alex", "wait 50", "attack Steve Bob", "wait 50");
            assertTrue(server.alerts("Kill Aura (Type I)") > 0, server.output().toString());
        }
    }

    @Test
    void killAuraJ() {
        try (RunningServer server = start()) {
            // Each slot change is sent before the attack of its tick.
            times(server, 2, "slot Steve 1", "attack Steve Alex", "flying Steve", "slot Steve 0", "attack Steve Alex", "flying Steve");
            assertEquals(0, server.alerts("Kill Aura (Type J)"), server.output().toString());
            // back to the other slot right after the hit, before the tick ends
            times(server, 2, "attack Steve Alex", "slot Steve 1", "flying Steve", "attack Steve Alex", "slot Steve 0", "flying Steve");
            assertTrue(server.alerts("Kill Aura (Type J)") > 0, server.output().toString());
        }
    }

    @Test
    void killAuraK() {
        try (RunningServer server = start()) {
            // Only a 10 degree turn follows the hit.
            server.run("look Steve 0 0", "attack Steve Alex", "look Steve 10 0", "wait 100");
            assertEquals(0, server.alerts("Kill Aura (Type K)"), server.output().toString());
            // a 300 degree turn right after the hit
            server.run("attack Steve Alex", "look Steve 310 0", "wait 100");
            assertTrue(server.alerts("Kill Aura (Type K)") > 0, server.output().toString());
        }
    }

    /** Three rotations after each hit: pitch held, moved by the step, held again. */
    private static void pitchSteps(RunningServer server, int rounds, int step) {
        for (int i = 0; i < rounds; i++) {
            // Even rounds go from 0 to step and odd rounds from step to 0, so each round's first
            // look repeats the last pitch of the round before; with step 3 the pitches run 0,3,3
            // then 3,0,0 then 0,3,3.
            int from = i % 2 == 0 ? 0 : step;
            int to = step - from;
            server.run("attack Steve Alex", "look Steve 0 " + from, "look Steve 0 " + to, "look Steve 0 " + to, "wait 50");
        }
        server.run("wait 100");
    }

    @Test
    void killAuraL() {
        try (RunningServer server = start()) {
            pitchSteps(server, 3, 3);
            assertEquals(0, server.alerts("Kill Aura (Type L)"), server.output().toString());
            // an 8 degree pitch jerk after every hit
            pitchSteps(server, 4, 8);
            assertTrue(server.alerts("Kill Aura (Type L)") > 0, server.output().toString());
        }
    }

    @Test
    void killAuraN() {
        try (RunningServer server = start()) {
            // Steve moves 0.2 blocks per 50 ms tick while attacking.
            times(server, 7, "pos Steve ~0.2 ~ ~", "attack Steve Alex", "wait 50");
            assertEquals(0, server.alerts("Kill Aura (Type N)"), server.output().toString());
            // 0.4 a tick while hitting, faster than sprinting
            times(server, 7, "pos Steve ~0.4 ~ ~", "attack Steve Alex", "wait 50");
            assertTrue(server.alerts("Kill Aura (Type N)") > 0, server.output().toString());
        }
    }

    @Test
    void killAuraO() {
        try (RunningServer server = start()) {
            // Legit turns stay within 45 degrees and come back over two looks.
            times(server, 3, "look Steve 40 0", "attack Steve Alex", "look Steve 45 0", "look Steve 0 0", "wait 50");
            assertEquals(0, server.alerts("Kill Aura (Type O)"), server.output().toString());
            // turning 60 degrees onto the target for the hit and straight back
            times(server, 3, "look Steve 60 0", "attack Steve Alex", "look Steve 0 0", "wait 50");
            assertTrue(server.alerts("Kill Aura (Type O)") > 0, server.output().toString());
        }
    }

    @Test
    void killAuraP() {
        try (RunningServer server = start()) {
            // Legit gaps alternate between 100 and 300 ms of waiting.
            times(server, 6, "attack Steve Alex", "wait 100", "attack Steve Alex", "wait 300");
            assertEquals(0, server.alerts("Kill Aura (Type P)"), server.output().toString());
            // attacks exactly 100 ms apart
            server.run("repeat 80 every 100 attack Steve Alex", "wait 100");
            assertTrue(server.alerts("Kill Aura (Type P)") > 0, server.output().toString());
        }
    }

    @Test
    void killAuraQ() {
        try (RunningServer server = start()) {
            // Bob joins as a 1.8 client on this 1_16_5 server, holding a sword while Steve holds
            // food.
            server.run("join Bob version=1_8", "item Steve COOKED_BEEF", "item Bob DIAMOND_SWORD", "wait 100");
            // Steve starts eating, waits 100 ms and releases, and only then attacks in the next
            // tick.
            times(server, 2, "use Steve", "wait 100", "dig Steve release", "flying Steve", "attack Steve Alex", "wait 50");
            assertEquals(0, server.alerts("Kill Aura (Type Q)"), server.output().toString());
            // hitting while still eating, and while blocking with a sword on a 1.8 client
            times(server, 2, "use Steve", "use Bob", "flying Steve", "flying Bob", "attack Steve Alex", "attack Bob Alex", "wait 50");
            // The two players are counted separately, so the eating case and the blocking case
            // must each alert on their own.
            assertTrue(server.count("Steve failed Kill Aura (Type Q)") > 0, server.output().toString());
            assertTrue(server.count("Bob failed Kill Aura (Type Q)") > 0, server.output().toString());
        }
    }
}
