/*
 * Drives the staff commands through a server started fresh for each test. Host lines such as join,
 * cmd, keepalive and wait go in, and each test checks the lines they print and the files left in
 * the data folder. Steve gets violations through flagSteve, so alerts, resets and logs have
 * something to show. Each server sits in try-with-resources, so closing it also fails the test on
 * any error inside the plug-in and deletes its folder.
 */
package me.frep.vulcan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The staff commands, run as players and the console would run them.
 */
class CommandsTest {

    /**
     * Starts at 0 in each test, since JUnit makes a new instance for every test method by default.
     * The first flagSteve call sends id 1 and the next sends id 2.
     */
    private int keepAliveId;

    /** A keep-alive id sent twice makes Disabler (Type A) flag once; each call uses a new id. */
    private List<String> flagSteve(RunningServer server) {
        keepAliveId++;
        // The trailing wait is part of the same run call, so the alert the repeat leads to is in
        // the returned list, which the reload and alerts tests read.
        return server.run("keepalive Steve " + keepAliveId, "keepalive Steve " + keepAliveId, "wait 120");
    }

    @Test
    void vulcanCommandHelpBanResetAndReload() throws Exception {
        try (RunningServer server = RunningServer.start()) {
            // Only Admin is an operator, so Steve stands for a player without the staff
            // permission.
            server.run("join Admin op", "join Steve");
            assertTrue(server.run("cmd Steve /vulcan").contains("[Steve] You don't have permission to run this command!"));
            assertTrue(server.run("cmd Admin /vulcan").contains("[Admin] Security v1.0"));
            assertTrue(server.run("cmd Admin /vulcan ban").contains("[Admin] Security » Usage: /vulcan ban (player)"));
            List<String> ban = server.run("cmd Admin /vulcan ban Steve");
            assertTrue(ban.contains("[dispatch console] ban Steve Unfair Advantage"), ban.toString());
            assertTrue(ban.contains("[broadcast] Steve has been removed for cheating."), ban.toString());

            flagSteve(server);
            flagSteve(server);
            // count reads all output since the start. The first flag prints x1 and the second
            // prints x2, so exactly one x2 line exists.
            assertEquals(1, server.count("Disabler (Type A) (x2)"));
            List<String> reset = server.run("cmd Admin /vulcan reset");
            assertTrue(reset.contains("[Admin] Security » The violations of every player have been reset."), reset.toString());
            flagSteve(server);
            // The x1 printed before the reset and the new x1 after it make two. Without the reset,
            // this third flag would print x3.
            assertEquals(2, server.count("Disabler (Type A) (x1)"), "the count starts again after the reset");

            // Rewrites config.yml on disk with the alert prefix swapped, so the new prefix can
            // only appear after a reload.
            Files.write(server.dataFile("config.yml"), RunningServer.config("'&c&lSecurity &8»'", "'&6Guard'").getBytes());
            assertTrue(server.run("cmd Admin /vulcan reload").contains("[Admin] Security » You have successfully reloaded Vulcan!"));
            List<String> reloaded = flagSteve(server);
            // The new prefix shows the reload took effect, and x2 shows the count survived it,
            // since the flag after the reset printed x1.
            assertTrue(reloaded.contains("[Admin] Guard Steve failed Disabler (Type A) (x2)"), reloaded.toString());
        }
    }

    @Test
    void alertsToggleForStaffOnly() {
        try (RunningServer server = RunningServer.start()) {
            server.run("join Admin op", "join Steve");
            // The operator's first toggle answers "disabled", so alerts start on for him.
            assertTrue(server.run("cmd Steve /alerts").contains("[Steve] Security » No permission."));
            assertTrue(server.run("cmd console /alerts").contains("[console] Security » Only players can receive alerts!"));
            assertTrue(server.run("cmd Admin /alerts").contains("[Admin] Security » Alerts disabled."));
            // With alerts off, the flag prints no line to Admin at all.
            assertFalse(flagSteve(server).stream().anyMatch(line -> line.startsWith("[Admin]")));
            assertTrue(server.run("cmd Admin /alerts").contains("[Admin] Security » Alerts enabled."));
            assertTrue(flagSteve(server).contains("[Admin] Security » Steve failed Disabler (Type A) (x2)"));
        }
    }

    @Test
    void logsShowEachPageOfAPlayersViolations() {
        try (RunningServer server = RunningServer.start()) {
            server.run("join Admin op", "join Steve");
            // No violations file exists before any flag, so even a well-formed request gets this
            // reply.
            assertTrue(server.run("cmd Admin /logs Steve 1").contains("[Admin] Security » There is no violations file!"));
            assertTrue(server.run("cmd Steve /logs Steve 1").contains("[Steve] Security »No permission."));
            assertTrue(server.run("cmd Admin /logs Steve").contains("[Admin] Security » Usage: /logs (name) (page)"));
            // Twelve flags log x1 to x12: a full first page and two entries on the second.
            for (int i = 0; i < 12; i++) {
                flagSteve(server);
            }
            List<String> none = server.run("cmd Admin /logs Alex 1");
            assertTrue(none.contains("[Admin] Security » There were no logs for Alex!"), none.toString());
            List<String> first = server.run("cmd Admin /logs Steve 1");
            // A page holds ten entries. Twelve entries split as ten on page 1 and two on page 2,
            // so page 3 is past the end.
            assertEquals(10, first.stream().filter(line -> line.contains("Steve Disabler (Type A) x")).count(), first.toString());
            assertTrue(first.get(0).contains("Logs (page 1)"));
            assertFalse(first.stream().anyMatch(line -> line.contains("There is no page")), first.toString());
            List<String> second = server.run("cmd Admin /logs Steve 2");
            assertEquals(2, second.stream().filter(line -> line.contains("Steve Disabler (Type A) x")).count(), second.toString());
            assertTrue(server.run("cmd Admin /logs Steve 3").contains("[Admin] Security » There is no page 3 for Steve!"));
            // A page that is not a number gets the usage message, as a missing page does.
            assertTrue(server.run("cmd Admin /logs Steve one").contains("[Admin] Security » Usage: /logs (name) (page)"));
            // page 0 shows nothing between its header and footer
            assertEquals(2, server.run("cmd Admin /logs Steve 0").size());
        }
    }

    @Test
    void judgementDayBansThePendingPlayersInOneWave() {
        try (RunningServer server = RunningServer.start()) {
            server.run("join Admin op", "join Steve");
            assertTrue(server.run("cmd Admin /jday execute").contains("[Admin] Security » There are no players pending!"));
            assertTrue(server.run("cmd Admin /jday add Steve fly hacks").contains("[Admin] Security » Added Steve to judgement day."));
            // Alex never joined, so the queue accepts a name with no online player behind it.
            server.run("cmd console /jday add Alex");
            assertTrue(server.run("cmd Admin /jday count").contains("[Admin] Security » There are 2 players pending."));
            assertTrue(server.read("jday-pending.yml").contains("Reason: fly hacks"));
            List<String> wave = server.run("cmd Admin /jday execute");
            assertTrue(wave.contains("[dispatch console] ban Steve Unfair Advantage"), wave.toString());
            assertTrue(wave.contains("[broadcast] Alex has been removed by judgement day."), wave.toString());
            // A single execute bans both queued players: a console ban for Steve, a judgement-day
            // broadcast for Alex, then the total of 2.
            assertTrue(wave.contains("[Admin] Security » Judgement day has banned 2 players."), wave.toString());
            String banned = server.read("jday-banned.yml");
            // Each banned entry records who ran the wave and whether the player was online, which
            // Steve was.
            assertTrue(banned.contains("Name: Steve") && banned.contains("ExecutedBy: Admin") && banned.contains("wasOnline: 'true'"), banned);
            assertTrue(server.run("cmd Admin /jday count").contains("[Admin] Security » There are 0 players pending."));
        }
    }
}
