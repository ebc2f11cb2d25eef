/*
 * Checks what the plug-in does on its own from config.yml: the timed reset of all violations, with
 * its message to staff, and the greeting on join.
 */
package me.frep.vulcan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * What the config schedules and sends on its own: the violation reset and the join message.
 */
class ResetTest {

    @Test
    void violationsResetOnTheirTimerWithTheMessage() {
        // One-millisecond ticks make the one-minute interval (1200 ticks) pass in about a second.
        String config = RunningServer.config("interval-in-minutes: 5", "interval-in-minutes: 1");
        try (RunningServer server = RunningServer.start("1_16_5", 1, "config.yml", config)) {
            server.run("join Admin op", "join Steve", "keepalive Steve 4", "keepalive Steve 4", "wait 20");
            assertEquals(1, server.count("Steve failed Disabler (Type A) (x1)"));
            // The wait spans more than one interval, so at least one reset message appears.
            server.run("wait 3000");
            assertTrue(server.count("[Admin] Security » The violations of every player have been reset.") >= 1, server.output().toString());
            server.run("keepalive Steve 4", "wait 20");
            // Id 4 was sent before, so one send flags. Seeing x1 rather than x2 shows the count
            // was reset.
            assertEquals(2, server.count("Steve failed Disabler (Type A) (x1)"), server.output().toString());
        }
    }

    @Test
    void playersAreGreetedWhenTheJoinMessageIsOn() {
        String config = RunningServer.config("join-message:\n  enabled: false", "join-message:\n  enabled: true");
        try (RunningServer server = RunningServer.start("1_16_5", 50, "config.yml", config)) {
            assertTrue(server.run("join Steve").contains("[Steve] This server is protected by Security."));
        }
    }
}
