/*
 * Clicks through the chest menus by slot and reads them back from the host output. Each menu shown
 * prints as one line: the player, the title, then for each item its slot, material and quoted
 * name, separated by bars. lastMenu finds the newest such line, and slotOf finds an item's slot in
 * it by name, so the tests need not hard-code slots that depend on check order.
 */
package me.frep.vulcan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/**
 * The chest menus, clicked through as a staff member would.
 */
class MenuTest {

    /** The last menu the player was shown. */
    private static String lastMenu(RunningServer server, String player) {
        List<String> output = server.output();
        // Walks back from the end so the newest menu wins. It fails with the whole output if the
        // player was never shown one.
        for (int i = output.size() - 1; i >= 0; i--) {
            if (output.get(i).startsWith("[menu " + player + "] ")) {
                return output.get(i);
            }
        }
        throw new AssertionError("no menu: " + output);
    }

    /** The slot of the item of that name in the player's last menu. */
    private static int slotOf(RunningServer server, String player, String name) {
        // The name is quoted literally because check names hold parentheses, and it must end the
        // item's quoted text. The first match wins: for example, | 14 GREEN_STAINED_GLASS_PANE
        // "Timer (Type A)" gives 14.
        Matcher matcher = Pattern.compile("\\| (\\d+) [A-Z_]+ \"[^\"]*" + Pattern.quote(name) + "\"").matcher(lastMenu(server, player));
        assertTrue(matcher.find(), name + " in " + lastMenu(server, player));
        return Integer.parseInt(matcher.group(1));
    }

    @Test
    void togglingAChecksStateInTheMenuSavesIt() {
        try (RunningServer server = RunningServer.start()) {
            server.run("join Admin op", "cmd Admin /vulcan gui");
            assertTrue(lastMenu(server, "Admin").startsWith("[menu Admin] Vulcan Cheat Detection | 10 COMPASS \"Toggle Checks\""));
            assertTrue(server.run("click Admin 12").contains("[Admin] Coming soon."));
            server.run("click Admin 10", "click Admin 12");
            assertTrue(lastMenu(server, "Admin").startsWith("[menu Admin] [Toggle] Movement Checks [1]"));
            int timer = slotOf(server, "Admin", "Timer (Type A)");
            assertTrue(lastMenu(server, "Admin").contains(timer + " GREEN_STAINED_GLASS_PANE"));

            server.run("click Admin " + timer);
            assertTrue(lastMenu(server, "Admin").contains(timer + " RED_STAINED_GLASS_PANE \"Timer (Type A)\""));
            // A click turns the pane red and writes enabled: false to checks.yml straight away.
            // The second click writes true back.
            assertTrue(server.read("checks.yml").contains("TimerA:\n      enabled: false"), server.read("checks.yml"));
            server.run("click Admin " + timer);
            assertTrue(server.read("checks.yml").contains("TimerA:\n      enabled: true"));

            assertTrue(server.run("click Admin 51").contains("[Admin] There is no next page!"));
            assertTrue(server.run("click Admin 46").contains("[Admin] There is no previous page!"));
            // This click path ends on page 1 of the bans menu for player checks.
            server.run("click Admin 53", "click Admin 22", "click Admin 11", "click Admin 14");
            assertTrue(lastMenu(server, "Admin").startsWith("[menu Admin] [Bans] Player Checks [1]"));
            server.run("click Admin " + slotOf(server, "Admin", "Disabler (Type A)"));
            assertTrue(lastMenu(server, "Admin").contains("GREEN_STAINED_GLASS_PANE \"Disabler (Type A)\""));
            // In the bans menu green means bannable. The click wrote bannable: true under
            // DisablerA, and enabled stays true.
            assertTrue(server.read("checks.yml").contains("DisablerA:\n      enabled: true\n      bannable: true"));
        }
    }

    @Test
    void topViolationsRanksFlaggedPlayers() {
        try (RunningServer server = RunningServer.start()) {
            // Ids 3, 3 flag Disabler (Type A) and id 0 flags Disabler (Type B), giving Steve two
            // violations.
            server.run("join Admin op", "join Steve", "keepalive Steve 3", "keepalive Steve 3", "keepalive Steve 0", "wait 120");
            server.run("cmd Admin /vulcan gui", "click Admin 14");
            String top = lastMenu(server, "Admin");
            assertTrue(top.startsWith("[menu Admin] Top Violations | 9 PAPER \"Steve\""), top);
            server.run("click Admin 22");
            assertTrue(lastMenu(server, "Admin").startsWith("[menu Admin] Vulcan Cheat Detection"));
            assertEquals(2, server.count("Steve failed Disabler"));
            // more flagged players than the menu has room for, all with one violation
            for (int i = 0; i < 20; i++) {
                server.run("join Player" + i, "keepalive Player" + i + " 2", "keepalive Player" + i + " 2");
            }
            server.run("wait 120", "cmd Admin /vulcan gui", "click Admin 14");
            top = lastMenu(server, "Admin");
            // Steve, with two violations, is first in slot 9. Sixteen of the twenty one-violation
            // players fill slots 10 to 26 around the Go Back button at 22, so four are left out.
            assertTrue(top.matches("\\[menu Admin] Top Violations \\| 9 PAPER \"Steve\"( \\| \\d+ PAPER \"Player\\d+\"){12}"
                    + " \\| 22 REDSTONE \"Go Back\"( \\| \\d+ PAPER \"Player\\d+\"){4}"), top);
        }
    }

    @Test
    void topViolationsListsOnlyPlayersStillOnline() {
        try (RunningServer server = RunningServer.start()) {
            server.run("join Admin op", "join Steve", "join Alex", "keepalive Steve 2", "keepalive Steve 2", "keepalive Steve 2",
                    "keepalive Alex 2", "keepalive Alex 2", "wait 300", "cmd Admin /vulcan gui", "click Admin 14");
            // Steve's third send gives x2 against Alex's x1, so Steve ranks first.
            assertTrue(lastMenu(server, "Admin").startsWith("[menu Admin] Top Violations | 9 PAPER \"Steve\" | 10 PAPER \"Alex\""), lastMenu(server, "Admin"));
            server.run("quit Alex", "cmd Admin /vulcan gui", "click Admin 14");
            // After Alex quits, only Steve is listed before the back button.
            assertTrue(lastMenu(server, "Admin").startsWith("[menu Admin] Top Violations | 9 PAPER \"Steve\" | 22 REDSTONE"), lastMenu(server, "Admin"));
        }
    }

    @Test
    void menusFollowTheServerVersion() {
        try (RunningServer server = RunningServer.start("1_8_8", 50)) {
            server.run("join Admin op", "cmd Admin /vulcan gui");
            // On 1.8.8 items take their pre-1.13 names, such as WATCH and SIGN.
            assertTrue(lastMenu(server, "Admin").contains("| 15 WATCH \"Recent Violations\" | 16 SIGN \"Search Player\""));
            server.run("click Admin 10", "click Admin 10");
            // Coloured panes show as plain STAINED_GLASS_PANE there, because the colour is a data
            // value rather than part of the name.
            assertTrue(lastMenu(server, "Admin").contains("| 0 STAINED_GLASS_PANE \""), lastMenu(server, "Admin"));
        }
        try (RunningServer server = RunningServer.start("1_7_10", 50)) {
            assertTrue(server.run("join Admin op", "cmd Admin /vulcan gui").contains("[Admin] Security » GUI currently unavailable on 1.7 servers!"));
        }
    }
}
