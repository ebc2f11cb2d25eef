package me.frep.vulcan.checks.reach;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

/**
 * Steve, facing +z, hits Alex three blocks away, then four blocks away. The reach checks measure
 * against where Alex stood when Steve's packets sampled him.
 */
class ReachTest {

    private static final String[] PLAYERS = {"join Admin op", "join Steve", "join Alex at 0.5 64 3.5", "wait 2100"};

    /** Runs the commands n times over. */
    private static void times(RunningServer server, int n, String... commands) {
        for (int i = 0; i < n; i++) {
            server.run(commands);
        }
        server.run("wait 100");
    }

    @Test
    void reachA() {
        try (RunningServer server = RunningServer.start()) {
            server.run(PLAYERS);
            times(server, 6, "flying Steve", "wait 50", "attack Steve Alex");
            assertEquals(0, server.alerts("Reach (Type A)"), server.output().toString());
            server.run("pos Alex ~ ~ 4.5", "repeat 4 every 50 flying Steve");
            times(server, 6, "flying Steve", "wait 50", "attack Steve Alex");
            assertTrue(server.alerts("Reach (Type A)") > 0, server.output().toString());
        }
    }

    @Test
    void reachB() {
        try (RunningServer server = RunningServer.withChecksEnabled("COMBAT.ReachB")) {
            // two hits on Alex, then Alex's moves reach Steve as relative moves
            server.run(PLAYERS);
            server.run("attack Steve Alex", "attack Steve Alex", "repeat 4 every 50 pos Alex 0.5 64 ~0.01");
            times(server, 6, "pos Alex 0.5 64 3.5", "attack Steve Alex", "flying Steve", "wait 50");
            assertEquals(0, server.alerts("Reach *(Type B)*"), server.output().toString());
            server.run("pos Alex 0.5 64 4.5", "repeat 4 every 50 flying Steve");
            times(server, 6, "pos Alex 0.5 64 4.51", "attack Steve Alex", "flying Steve", "wait 50");
            assertTrue(server.alerts("Reach *(Type B)*") > 0, server.output().toString());
        }
    }

    @Test
    void reachC() {
        try (RunningServer server = RunningServer.withChecksEnabled("COMBAT.ReachC")) {
            // each move of Alex is followed by a transaction, which Steve answers
            server.run(PLAYERS);
            server.run("attack Steve Alex");
            times(server, 8, "pos Alex 0.5 64 3.51", "transaction Steve", "pos Alex 0.5 64 3.5", "transaction Steve",
                    "attack Steve Alex", "flying Steve", "wait 50");
            assertEquals(0, server.alerts("Reach *(Type C)*"), server.output().toString());
            times(server, 8, "pos Alex 0.5 64 4.51", "transaction Steve", "pos Alex 0.5 64 4.5", "transaction Steve",
                    "attack Steve Alex", "flying Steve", "wait 50");
            assertTrue(server.alerts("Reach *(Type C)*") > 0, server.output().toString());
        }
    }
}
