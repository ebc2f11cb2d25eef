/*
 * Checks that Fast Use type A accepts bread consumed 1700 ms after use starts, and alerts when the
 * consume comes only 300 ms after use.
 */
package me.frep.vulcan.checks.fastuse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

class FastUseTest {

    @Test
    void aFlagsEatingFasterThanTheGameAllows() {
        try (RunningServer server = RunningServer.start()) {
            server.run("join Admin op", "join Steve", "item Steve BREAD", "use Steve", "wait 1700", "consume Steve", "wait 100");
            assertEquals(0, server.alerts("Fast Use *(Type A)*"), server.output().toString());
            server.run("use Steve", "wait 300", "consume Steve", "wait 100");
            assertTrue(server.alerts("Fast Use *(Type A)*") > 0, server.output().toString());
        }
    }
}
