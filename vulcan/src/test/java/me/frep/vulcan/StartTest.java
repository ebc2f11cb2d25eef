/*
 * Checks that a fresh start writes config.yml and checks.yml, with ReachB off by default, and that
 * /vulcan prints its gui help line exactly once.
 */
package me.frep.vulcan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void startWritesTheConfigFilesAndAnswersCommands() {
        try (RunningServer server = RunningServer.start()) {
            assertTrue(Files.exists(server.dataFile("config.yml")));
            assertTrue(server.read("checks.yml").contains("ReachB:\n      enabled: false"));
            server.run("join Admin op", "cmd Admin /vulcan");
            assertTrue(server.count("[Admin] /vulcan gui - opens the menu") == 1, server.output().toString());
        }
    }
}
