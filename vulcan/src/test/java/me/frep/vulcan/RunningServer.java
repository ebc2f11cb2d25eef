package me.frep.vulcan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Host;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * The plug-in started on the stand-in host from its built classes, as the host starts a plug-in
 * jar: plugin.yml, onLoad, onEnable, in a fresh server folder. Closing it disables the plug-in,
 * checks that none of its listeners or tasks failed, and deletes the folder.
 */
public final class RunningServer implements AutoCloseable {

    public final Host host;
    public final Path folder;

    private RunningServer(Host host, Path folder) {
        this.host = host;
        this.folder = folder;
    }

    /** A 1.16.5 server with the default config. */
    public static RunningServer start() {
        return start("1_16_5", 50);
    }

    /**
     * Starts a server after writing files into the plug-in's data folder first, as an operator
     * would: each pair is a file name and its text, such as "checks.yml" and its YAML.
     */
    public static RunningServer start(String version, int tickMillis, String... filesAndTexts) {
        try {
            Path folder = Files.createTempDirectory("security-test");
            Path data = folder.resolve("plugins").resolve("Security");
            Files.createDirectories(data);
            for (int i = 0; i + 1 < filesAndTexts.length; i += 2) {
                Files.write(data.resolve(filesAndTexts[i]), filesAndTexts[i + 1].getBytes());
            }
            Host host = new Host(version, folder.toFile(), tickMillis, null);
            host.load(new File("target/classes"));
            return new RunningServer(host, folder);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A default server with these checks enabled in checks.yml, each as TYPE.Identifier. */
    public static RunningServer withChecksEnabled(String... checks) {
        StringBuilder yaml = new StringBuilder("checks:\n");
        for (String check : checks) {
            String[] parts = check.split("\\.");
            yaml.append("  ").append(parts[0]).append(":\n    ").append(parts[1]).append(":\n      enabled: true\n");
        }
        return start("1_16_5", 50, "checks.yml", yaml.toString());
    }

    /** The config.yml the plug-in ships, with each pair of texts replaced in it. */
    public static String config(String... replacements) {
        try {
            String text = new String(Files.readAllBytes(new File("target/classes/config.yml").toPath()));
            for (int i = 0; i + 1 < replacements.length; i += 2) {
                text = text.replace(replacements[i], replacements[i + 1]);
            }
            return text;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs host commands and returns what they printed. */
    public List<String> run(String... lines) {
        return host.run(lines);
    }

    /** Everything printed since the start. */
    public List<String> output() {
        return host.getOutput();
    }

    /** How many printed lines contain the text. */
    public long count(String text) {
        return output().stream().filter(line -> line.contains(text)).count();
    }

    /** How many alerts of that check (its display name) reached the players with alerts on. */
    public long alerts(String checkName) {
        return count("failed " + checkName + " (x");
    }

    public Path dataFile(String name) {
        return folder.resolve("plugins").resolve("Security").resolve(name);
    }

    public String read(String name) {
        try {
            return new String(Files.readAllBytes(dataFile(name)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() {
        host.stop();
        assertEquals(0, host.getErrorCount(), "failures in the plug-in: " + output());
        try (Stream<Path> files = Files.walk(folder)) {
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
