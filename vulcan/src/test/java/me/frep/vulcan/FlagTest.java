/*
 * Checks what a single flag sets off: the alert to staff, a line in violations.txt, the event
 * other plug-ins can listen for, and, for a check made bannable in checks.yml, a ban when its
 * count reaches the maximum. Flags come from repeated keep-alive ids.
 */
package me.frep.vulcan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

/**
 * What a flag does: the alert, the log line, the event for other plug-ins, and the punishment.
 */
class FlagTest {

    @Test
    void aFlagReachesAlertsTheLogAndListeners() throws Exception {
        try (RunningServer server = RunningServer.start()) {
            List<Event> flags = new CopyOnWriteArrayList<>();
            // The listener takes every Event and keeps only the plug-in's flag event by class
            // name, so its getters are then called by reflection.
            Bukkit.getPluginManager().registerEvents(new Listener() {
                @EventHandler
                public void onFlag(Event event) {
                    if (event.getClass().getName().equals("me.frep.api.VulcanFlagEvent")) {
                        flags.add(event);
                    }
                }
            }, null);
            server.run("join Admin op", "join Steve", "keepalive Steve 7", "keepalive Steve 7", "wait 120");
            assertTrue(server.output().contains("[Admin] Security » Steve failed Disabler (Type A) (x1)"), server.output().toString());
            // The log line starts with a bracketed part and ends with player, check, and count.
            assertTrue(server.read("violations.txt").trim().endsWith("] Steve Disabler (Type A) x1"), server.read("violations.txt"));
            assertEquals(1, flags.size());
            Event flag = flags.get(0);
            assertEquals("Steve", ((Player) flag.getClass().getMethod("getPlayer").invoke(flag)).getName());
            Object check = flag.getClass().getMethod("getCheck").invoke(flag);
            // The check's identifier is its checks.yml key, not its display name.
            assertEquals("DisablerA", check.getClass().getMethod("getIdentifier").invoke(check));
            assertEquals(1, flag.getClass().getMethod("getViolations").invoke(flag));
        }
    }

    @Test
    void onlyABannableCheckPunishesAndOnlyWhenItsCountReachesTheMax() {
        String checks = "checks:\n  PLAYER:\n    DisablerA:\n      bannable: true\n";
        try (RunningServer server = RunningServer.start("1_16_5", 50, "checks.yml", checks)) {
            server.run("join Admin op", "join Steve", "join Alex");
            // Disabler (Type B) flags an id of 0 and is not bannable; the first id keeps A quiet.
            List<String> notBannable = server.run("keepalive Steve 5", "keepalive Steve 0", "wait 120");
            assertTrue(notBannable.contains("[Admin] Security » Steve failed Disabler (Type B) (x1)"), notBannable.toString());
            // No dispatched command appears, because a check that is not bannable only alerts.
            assertFalse(notBannable.stream().anyMatch(line -> line.startsWith("[dispatch")), notBannable.toString());
            // Disabler (Type A) is made bannable above, and its max violations is 1.
            List<String> bannable = server.run("keepalive Alex 9", "keepalive Alex 9", "wait 120");
            // Reaching the maximum runs vulcan ban from the console, which then runs the same ban
            // and broadcast as the staff command.
            assertTrue(bannable.contains("[dispatch console] vulcan ban Alex"), bannable.toString());
            assertTrue(bannable.contains("[dispatch console] ban Alex Unfair Advantage"), bannable.toString());
            assertTrue(bannable.contains("[broadcast] Alex has been removed for cheating."), bannable.toString());
            List<String> again = server.run("keepalive Alex 9", "wait 120");
            assertTrue(again.contains("[Admin] Security » Alex failed Disabler (Type A) (x2)"), again.toString());
            // A third send of id 9 flags again at x2, past the maximum of 1, and dispatches
            // nothing. So punishment comes when the count reaches the maximum, not on later flags.
            assertFalse(again.stream().anyMatch(line -> line.startsWith("[dispatch")), again.toString());
        }
    }
}
