/*
 * Wraps one YAML file, named fileName plus .yml, in the plugin's data folder. The constructor
 * loads it once, getConfigFile exposes the in-memory copy for edits, and saveConfigFile writes
 * that copy back to the same file.
 */
package me.frep.vulcan.utilities;

import java.io.File;

import me.frep.vulcan.Vulcan;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class UtilConfig {

    File userFile;
    FileConfiguration userConfig;

    public UtilConfig(final String fileName) {
        this.userFile = new File(Vulcan.instance.getDataFolder() + File.separator, fileName + ".yml");
        this.userConfig = YamlConfiguration.loadConfiguration(this.userFile);
    }

    public FileConfiguration getConfigFile() {
        return this.userConfig;
    }

    public void saveConfigFile() {
        try {
            this.getConfigFile().save(this.userFile);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
