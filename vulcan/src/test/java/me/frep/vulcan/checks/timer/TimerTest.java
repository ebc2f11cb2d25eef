/*
 * Sends Steve's flying packets 50 apart, then 30 apart, and expects Timer type A to alert only for
 * the faster run. Each run of 100 packets fills the sample window of 50 gaps twice.
 */
package me.frep.vulcan.checks.timer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

class TimerTest {

    @Test
    void timerAFlagsFlyingPacketsSentFasterThanTheTick() {
        try (RunningServer server = RunningServer.start()) {
            // the sample window holds 50 gaps; a flag needs more than 35 fast windows after it fills
            server.run("join Admin op", "join Steve", "wait 2100", "repeat 100 every 50 flying Steve", "wait 100");
            assertEquals(0, server.alerts("Timer (Type A)"), server.output().toString());
            // 30 between packets is 50/30 ≈ 1.67 times the tick rate.
            server.run("repeat 100 every 30 flying Steve", "wait 100");
            assertTrue(server.alerts("Timer (Type A)") > 0, server.output().toString());
        }
    }
}
