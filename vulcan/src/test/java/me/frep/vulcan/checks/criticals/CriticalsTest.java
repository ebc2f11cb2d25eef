package me.frep.vulcan.checks.criticals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

class CriticalsTest {

    /** Steve and Alex stand two blocks apart, past the join grace time. */
    private static RunningServer start() {
        RunningServer server = RunningServer.start();
        server.run("join Admin op", "join Steve", "join Alex at 0.5 64 2.5", "wait 2100");
        return server;
    }

    /** A real jump, with an attack on each falling tick, then the landing. */
    private static void jumpAndHit(RunningServer server) {
        for (String dy : new String[] {"0.42", "0.3332", "0.2481", "0.1648", "0.0831", "0.003"}) {
            server.run("pos Steve ~ ~" + dy + " ~", "wait 50");
        }
        for (String dy : new String[] {"-0.0754", "-0.1525", "-0.2273", "-0.3006"}) {
            server.run("pos Steve ~ ~" + dy + " ~", "attack Steve Alex", "wait 50");
        }
        server.run("pos Steve ~ 64 ~", "wait 100");
    }

    @Test
    void criticalsA() {
        try (RunningServer server = start()) {
            jumpAndHit(server);
            assertEquals(0, server.alerts("Criticals (Type A)"), server.output().toString());
            // a 0.0625 hop and a 0.05 drop instead of a jump, then the hit
            for (int i = 0; i < 4; i++) {
                server.run("pos Steve ~ 64.0625 ~ air", "wait 50", "pos Steve ~ 64.0125 ~ air", "wait 50",
                        "flying Steve air", "attack Steve Alex", "wait 50", "pos Steve ~ 64 ~", "wait 50");
            }
            server.run("wait 100");
            assertTrue(server.alerts("Criticals (Type A)") > 0, server.output().toString());
        }
    }

    @Test
    void criticalsB() {
        try (RunningServer server = start()) {
            server.run("flying Steve ground", "repeat 4 every 50 attack Steve Alex", "wait 100");
            assertEquals(0, server.alerts("Criticals (Type B)"), server.output().toString());
            // standing on the block while claiming to be in the air
            server.run("flying Steve air", "repeat 4 every 50 attack Steve Alex", "wait 100");
            assertTrue(server.alerts("Criticals (Type B)") > 0, server.output().toString());
        }
    }

    @Test
    void criticalsC() {
        try (RunningServer server = start()) {
            // hovering over the block with a plain fall distance of 0.1
            server.run("pos Steve ~ 64.2 ~ air", "repeat 21 every 20 flying Steve air", "pos Steve ~ 64.1 ~ air",
                    "attack Steve Alex", "pos Steve ~ 64 ~", "wait 100");
            assertEquals(0, server.alerts("Criticals (Type C)"), server.output().toString());
            // the same with a fall distance so small it prints as 1.0E-4
            server.run("pos Steve ~ 64.0002 ~ air", "repeat 21 every 20 flying Steve air", "pos Steve ~ 64.0001 ~ air",
                    "attack Steve Alex", "wait 100");
            assertTrue(server.alerts("Criticals (Type C)") > 0, server.output().toString());
        }
    }

    @Test
    void criticalsD() {
        try (RunningServer server = start()) {
            jumpAndHit(server);
            assertEquals(0, server.alerts("Criticals (Type D)"), server.output().toString());
            // a hop, a short drop for the fall distance, and up again without landing
            for (int i = 0; i < 2; i++) {
                server.run("pos Steve ~ 64.3 ~ air", "wait 50", "pos Steve ~ 64.2 ~ air", "wait 50",
                        "pos Steve ~ 64.3 ~ air", "attack Steve Alex", "wait 50", "pos Steve ~ 64 ~", "wait 50");
            }
            server.run("wait 100");
            assertTrue(server.alerts("Criticals (Type D)") > 0, server.output().toString());
        }
    }
}
