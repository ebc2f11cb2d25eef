/*
 * Mounts Steve in a boat on land at (0.5, 64, 3.5) and checks Vehicle types A and B. Vehicle moves
 * that creep 0.05 along z at the same height must not alert. Moves that add height must alert.
 * Type A sends a steer input with every move, while type B sends vehicle moves alone.
 */
package me.frep.vulcan.checks.vehicle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

class VehicleTest {

    @Test
    void vehicleAFlagsABoatRisingOnLand() {
        try (RunningServer server = RunningServer.start()) {
            server.run("join Admin op", "join Steve at 0.5 64 3.5", "spawn boat b1 0.5 64 3.5", "mount Steve b1",
                    "wait 2100", "steer Steve 1 0", "look Steve 10 0");
            // legit: a boat on land creeps forward and stays on the ground
            for (int i = 0; i < 10; i++) {
                server.run("vehiclemove Steve ~ ~ ~0.05", "steer Steve 1 0", "wait 50");
            }
            server.run("wait 100");
            assertEquals(0, server.alerts("Vehicle *(Type A)*"), server.output().toString());
            for (int i = 0; i < 10; i++) {
                // Ten moves of 0.3 upward raise the boat about 3 blocks above the ground it
                // started on.
                server.run("vehiclemove Steve ~ ~0.3 ~", "steer Steve 1 0", "wait 50");
            }
            server.run("wait 100");
            assertTrue(server.alerts("Vehicle *(Type A)*") > 0, server.output().toString());
        }
    }

    @Test
    void vehicleBFlagsBoatMovesRisingOnLand() {
        try (RunningServer server = RunningServer.start()) {
            server.run("join Admin op", "join Steve at 0.5 64 3.5", "spawn boat b1 0.5 64 3.5", "mount Steve b1",
                    "wait 2100", "vehiclemove Steve ~ ~ ~", "look Steve 10 0",
                    // legit: a boat on land creeps forward and stays on the ground
                    "repeat 10 every 50 vehiclemove Steve ~ ~ ~0.05", "wait 100");
            assertEquals(0, server.alerts("Vehicle *(Type B)*"), server.output().toString());
            // Each of the ten moves shifts the boat 0.2 along x and 0.2 up, about 2 blocks of rise
            // in all.
            server.run("repeat 10 every 50 vehiclemove Steve ~0.2 ~0.2 ~", "wait 100");
            assertTrue(server.alerts("Vehicle *(Type B)*") > 0, server.output().toString());
        }
    }
}
