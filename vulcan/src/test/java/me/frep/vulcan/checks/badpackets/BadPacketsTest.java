/*
 * Drives the bad packets checks, types A to N, on a running test server, one test per type. Each
 * test starts a server through legacy (1.8.8 server, 1.8 clients) or modern (defaults). It sends a
 * sequence the check must accept and asserts no alerts for that type, then sends the offending
 * sequence and asserts the count has grown. Each server is opened in try-with-resources, so every
 * test gets a fresh one.
 */
package me.frep.vulcan.checks.badpackets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

class BadPacketsTest {

    /** A 1.8.8 server with an operator and Steve on 1.8 clients. */
    private static RunningServer legacy(String... more) {
        // The server is returned open, and the caller's try-with-resources closes it. The commands
        // in more run after both joins, so they may name Steve or add another player.
        RunningServer server = RunningServer.start("1_8_8", 50);
        server.run("join Admin op version=1_8", "join Steve version=1_8");
        server.run(more);
        return server;
    }

    private static RunningServer modern() {
        RunningServer server = RunningServer.start();
        server.run("join Admin op", "join Steve");
        return server;
    }

    /** The commands repeated n times, in order. */
    private static String[] times(int n, String... commands) {
        // Keeps the group's order within each repeat: times(2, "a", "b") gives a, b, a, b. An n of
        // zero or less gives an empty array.
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            for (String command : commands) {
                lines.add(command);
            }
        }
        return lines.toArray(new String[0]);
    }

    @Test
    void aFlagsAbilitiesClaimingFlightTheServerDidNotAllow() {
        // Flying is claimed while flight is allowed, which passes; the later abilities packet
        // claims allowflight after the server has set it false, which must flag.
        try (RunningServer server = legacy("allowflight Steve true", "abilities Steve flying allowflight", "wait 100")) {
            assertEquals(0, server.alerts("Bad Packets (Type A)"), server.output().toString());
            server.run("allowflight Steve false", "abilities Steve allowflight", "wait 100");
            assertTrue(server.alerts("Bad Packets (Type A)") > 0, server.output().toString());
        }
    }

    @Test
    void bFlagsAPitchBeyondNinety() {
        try (RunningServer server = modern()) {
            // Pitch 90 and -90 sit on the limit and pass; 95 is past it.
            server.run("look Steve 0 90", "look Steve 0 -90", "wait 100");
            assertEquals(0, server.alerts("Bad Packets (Type B)"), server.output().toString());
            server.run("look Steve 0 95", "wait 100");
            assertTrue(server.alerts("Bad Packets (Type B)") > 0, server.output().toString());
        }
    }

    @Test
    void cFlagsRepeatedRepliesToATransactionWhileMovementStopped() {
        try (RunningServer server = legacy("wait 3100")) {
            // One transaction reply per flying packet, 150 ms after it, three times over, passes;
            // the bad case sends three replies after a single flying packet.
            server.run(times(3, "flying Steve", "wait 150", "transaction Steve"));
            server.run("wait 100");
            assertEquals(0, server.alerts("Bad Packets (Type C)"), server.output().toString());
            server.run("flying Steve", "wait 150", "transaction Steve", "transaction Steve", "transaction Steve", "wait 100");
            assertTrue(server.alerts("Bad Packets (Type C)") > 0, server.output().toString());
        }
    }

    @Test
    void dFlagsAttacksWithoutASwing() {
        try (RunningServer server = legacy("join Bob version=1_8")) {
            // Every attack follows a swing here; the bad case sends two attacks with no swing,
            // split by a flying packet.
            server.run(times(3, "swing Steve", "attack Steve Bob", "flying Steve"));
            server.run("wait 100");
            assertEquals(0, server.alerts("Bad Packets (Type D)"), server.output().toString());
            server.run("attack Steve Bob", "flying Steve", "attack Steve Bob", "wait 100");
            assertTrue(server.alerts("Bad Packets (Type D)") > 0, server.output().toString());
        }
    }

    @Test
    void eFlagsFastArrowsShotTooQuickly() {
        try (RunningServer server = modern()) {
            // The first two shots are 1000 ms apart and pass; the third comes only 100 ms after
            // the second.
            server.run("item Steve BOW", "shoot Steve 3.0", "wait 1000", "shoot Steve 3.0", "wait 100");
            assertEquals(0, server.alerts("Bad Packets (Type E)"), server.output().toString());
            server.run("shoot Steve 3.0", "wait 100");
            assertTrue(server.alerts("Bad Packets (Type E)") > 0, server.output().toString());
        }
    }

    @Test
    void fFlagsSprintingWhileSneaking() {
        try (RunningServer server = modern()) {
            // Sprint stops before sneak starts; the bad case sprints again with no stop_sneak ever
            // sent.
            server.run("join Alex version=1_8", "action Alex start_sprint", "repeat 8 flying Alex",
                    "action Alex stop_sprint", "action Alex start_sneak", "repeat 8 flying Alex", "wait 100");
            assertEquals(0, server.alerts("Bad Packets (Type F)"), server.output().toString());
            server.run("action Alex start_sprint", "repeat 8 flying Alex", "wait 100");
            assertTrue(server.alerts("Bad Packets (Type F)") > 0, server.output().toString());
        }
    }

    @Test
    void gFlagsDiggingAndPlacingOutOfReach() {
        try (RunningServer server = modern()) {
            // A target 3 blocks off passes for both dig and place, and 9 blocks off flags. The
            // count read afterwards is a total, and it was zero here, so the 2 means one alert for
            // the dig start and one for the place.
            server.run("dig Steve start 0 63 3", "dig Steve abort 0 63 3", "place Steve 3 63 0 up", "wait 100");
            assertEquals(0, server.alerts("Bad Packets (Type G)"), server.output().toString());
            server.run("dig Steve start 0 63 9", "place Steve 9 63 0 up", "wait 100");
            assertEquals(2, server.alerts("Bad Packets (Type G)"), server.output().toString());
        }
    }

    @Test
    void hFlagsPlacingRightAfterEveryMovementPacket() {
        try (RunningServer server = legacy("wait 5100")) {
            // A 30 ms gap between each movement packet and its place passes; the bad case places
            // with no gap, ten times.
            server.run(times(6, "flying Steve", "wait 30", "place Steve 0 63 0 up", "wait 30"));
            server.run("wait 100");
            assertEquals(0, server.alerts("Bad Packets (Type H)"), server.output().toString());
            server.run(times(10, "flying Steve", "place Steve 0 63 0 up", "wait 60"));
            server.run("wait 100");
            assertTrue(server.alerts("Bad Packets (Type H)") > 0, server.output().toString());
        }
    }

    @Test
    void iFlagsAnAttackAfterAnActionInTheSameTick() {
        try (RunningServer server = legacy("join Bob version=1_8")) {
            // An action, then a flying packet, then the attack passes; the bad case attacks right
            // after the action with no flying packet between them.
            server.run("action Steve start_sprint", "flying Steve", "attack Steve Bob", "wait 100");
            assertEquals(0, server.alerts("Bad Packets (Type I)"), server.output().toString());
            server.run("action Steve stop_sprint", "attack Steve Bob", "wait 100");
            assertTrue(server.alerts("Bad Packets (Type I)") > 0, server.output().toString());
        }
    }

    @Test
    void jFlagsSneakSpam() {
        try (RunningServer server = modern()) {
            // Five sneaks 300 ms apart pass; six sneaks 40 ms apart flag.
            server.run("repeat 5 every 300 action Steve start_sneak", "wait 100");
            assertEquals(0, server.alerts("Bad Packets (Type J)"), server.output().toString());
            server.run("repeat 6 every 40 action Steve start_sneak", "wait 100");
            assertTrue(server.alerts("Bad Packets (Type J)") > 0, server.output().toString());
        }
    }

    @Test
    void kFlagsASlotOutsideTheHotbar() {
        try (RunningServer server = modern()) {
            // Slots 8 and 0 are the two ends of the hotbar and pass; 9 is one past the end.
            server.run("slot Steve 8", "slot Steve 0", "wait 100");
            assertEquals(0, server.alerts("Bad Packets (Type K)"), server.output().toString());
            server.run("slot Steve 9", "wait 100");
            assertTrue(server.alerts("Bad Packets (Type K)") > 0, server.output().toString());
        }
    }

    @Test
    void lFlagsRepeatedSlotOfTheHeldOne() {
        try (RunningServer server = modern()) {
            // Each slot differs from the one held before; the bad case sends slot 3 three times
            // while 3 is already held.
            server.run("slot Steve 1", "slot Steve 2", "slot Steve 3", "wait 100");
            assertEquals(0, server.alerts("Bad Packets (Type L)"), server.output().toString());
            server.run("repeat 3 slot Steve 3", "wait 100");
            assertTrue(server.alerts("Bad Packets (Type L)") > 0, server.output().toString());
        }
    }

    @Test
    void mFlagsLongRunsOfMovementPacketsWithoutPosition() {
        try (RunningServer server = legacy()) {
            // The position packet splits the flying packets into two runs of 20, which pass; one
            // more flying packet makes the second run 21 long and flags.
            server.run("repeat 20 flying Steve", "pos Steve ~ ~ ~", "repeat 20 flying Steve", "wait 100");
            assertEquals(0, server.alerts("Bad Packets *(Type M)*"), server.output().toString());
            server.run("flying Steve", "wait 100");
            assertTrue(server.alerts("Bad Packets *(Type M)*") > 0, server.output().toString());
        }
    }

    @Test
    void nFlagsDiggingRightAfterEveryMovementPacket() {
        try (RunningServer server = modern()) {
            // A 20 ms gap between each movement packet and the release passes twelve times; the
            // bad case drops the gap and repeats sixteen times.
            server.run(times(12, "wait 60", "flying Steve", "wait 20", "dig Steve release"));
            server.run("wait 100");
            assertEquals(0, server.alerts("Bad Packets *(Type N)*"), server.output().toString());
            server.run(times(16, "wait 60", "flying Steve", "dig Steve release"));
            server.run("wait 100");
            assertTrue(server.alerts("Bad Packets *(Type N)*") > 0, server.output().toString());
        }
    }
}
