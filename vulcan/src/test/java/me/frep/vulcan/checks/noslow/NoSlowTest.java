/*
 * Tests No Slow type A on a 1_8_8 server with 1.8 clients by having Steve use bread and release it
 * four times. The legit part puts a flying packet between each use and release; the cheating part
 * sends both in the same tick.
 */
package me.frep.vulcan.checks.noslow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

class NoSlowTest {

    @Test
    void aFlagsReleasingTheUsedItemInTheTickItWasUsed() {
        try (RunningServer server = RunningServer.start("1_8_8", 50)) {
            server.run("join Admin op version=1_8", "join Steve version=1_8", "item Steve BREAD");
            server.run("use Steve", "flying Steve", "dig Steve release", "use Steve", "flying Steve", "dig Steve release",
                    "use Steve", "flying Steve", "dig Steve release", "use Steve", "flying Steve", "dig Steve release", "wait 100");
            assertEquals(0, server.alerts("No Slow (Type A)"), server.output().toString());
            // With no flying packet between use and release, both arrive in one tick.
            server.run("use Steve", "dig Steve release", "use Steve", "dig Steve release",
                    "use Steve", "dig Steve release", "use Steve", "dig Steve release", "wait 100");
            assertTrue(server.alerts("No Slow (Type A)") > 0, server.output().toString());
        }
    }
}
