/*
 * Runs the disabler checks A to C, each on its own server closed by try-with-resources. Each test
 * asserts no alerts after the accepted packets, then a grown count after the offending ones.
 */
package me.frep.vulcan.checks.disabler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

class DisablerTest {

    @Test
    void aFlagsAKeepAliveRepeatingTheLastId() {
        try (RunningServer server = RunningServer.start()) {
            // The second keepalive sends id 7, so sending 7 once more repeats the last id and must
            // flag.
            server.run("join Admin op", "join Steve", "keepalive Steve", "keepalive Steve 7", "wait 100");
            assertEquals(0, server.alerts("Disabler (Type A)"), server.output().toString());
            server.run("keepalive Steve 7", "wait 100");
            assertTrue(server.alerts("Disabler (Type A)") > 0, server.output().toString());
        }
    }

    @Test
    void bFlagsAKeepAliveOfIdZero() {
        try (RunningServer server = RunningServer.start()) {
            // Id 5 passes, while id 0 sent afterwards flags.
            server.run("join Admin op", "join Steve", "keepalive Steve", "keepalive Steve 5", "wait 100");
            assertEquals(0, server.alerts("Disabler (Type B)"), server.output().toString());
            server.run("keepalive Steve 0", "wait 100");
            assertTrue(server.alerts("Disabler (Type B)") > 0, server.output().toString());
        }
    }

    @Test
    void cFlagsMovingWithoutAnsweringTransactions() {
        try (RunningServer server = RunningServer.start()) {
            List<String> answered = new ArrayList<>();
            // 120 flying packets, each followed by a transaction reply, pass; 110 flying packets
            // with no replies flag.
            for (int i = 0; i < 120; i++) {
                answered.add("flying Steve");
                answered.add("transaction Steve");
            }
            server.run("join Admin op", "join Steve");
            server.run(answered.toArray(new String[0]));
            server.run("wait 100");
            assertEquals(0, server.alerts("Disabler (Type C)"), server.output().toString());
            server.run("repeat 110 flying Steve", "wait 100");
            assertTrue(server.alerts("Disabler (Type C)") > 0, server.output().toString());
        }
    }
}
