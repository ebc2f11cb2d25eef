/*
 * Tests two Inventory checks by sending inventory clicks and arm actions to a test server, first
 * in an allowed state and then while sprinting or with the inventory open.
 */
package me.frep.vulcan.checks.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.frep.vulcan.RunningServer;
import org.junit.jupiter.api.Test;

class InventoryTest {

    @Test
    void aFlagsClickingWhileSprinting() {
        try (RunningServer server = RunningServer.start()) {
            // Four 0.1-block steps a tick apart move Steve without sprinting before the click on
            // slot 10.
            server.run("join Admin op", "join Steve", "repeat 4 every 50 pos Steve ~0.1 ~ ~", "click Steve 10", "wait 100");
            assertEquals(0, server.alerts("Inventory (Type A)"), server.output().toString());
            // Sprinting is started first, and the steps grow to 0.25 a tick before the same click.
            server.run("action Steve start_sprint", "repeat 4 every 50 pos Steve ~0.25 ~ ~", "click Steve 10", "wait 100");
            assertTrue(server.alerts("Inventory (Type A)") > 0, server.output().toString());
        }
    }

    @Test
    void cFlagsSwingingAndPlacingWithTheInventoryOpen() {
        try (RunningServer server = RunningServer.start()) {
            server.run("join Admin op", "join Steve", "clientcommand Steve inventory", "dig Steve release",
                    "closewindow Steve", "swing Steve", "dig Steve start 0 63 1", "wait 100");
            assertEquals(0, server.alerts("Inventory (Type C)"), server.output().toString());
            server.run("clientcommand Steve inventory", "swing Steve", "place Steve 0 63 1 up", "wait 100");
            // Exactly two alerts are expected, as many as the actions sent after the inventory was
            // opened again: the swing and the place.
            assertEquals(2, server.alerts("Inventory (Type C)"), server.output().toString());
        }
    }
}
