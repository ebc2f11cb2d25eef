package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import org.bukkit.configuration.MemorySection;

/**
 * Stand-in for Bukkit's FileConfiguration (stubs/): a root section that reads and writes a file.
 */
public abstract class FileConfiguration extends MemorySection {

    protected FileConfiguration() {
        super(new LinkedHashMap<String, Object>());
    }

    public abstract String saveToString();

    public abstract void loadFromString(String contents);

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Unlike Bukkit, this declares no InvalidConfigurationException, so bad contents fail however
     * loadFromString fails.
     */
    public void load(File file) throws IOException {
        loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
