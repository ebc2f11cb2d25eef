package me.frep.vulcan.config;

import java.io.File;
import java.io.IOException;

import me.frep.vulcan.Vulcan;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The two config files: config.yml, which is the plugin's own config, and checks.yml, which holds
 * each check's enabled and bannable switches.
 */
public class Config {

    private static final Config instance = new Config();

    private File checksFile;
    private FileConfiguration checksConfig;

    public static Config getInstance() {
        return instance;
    }

    /**
     * Writes the default config.yml out of the jar unless the data folder already has one.
     */
    public void generateConfig() {
        Vulcan.instance.saveDefaultConfig();
        Vulcan.instance.reloadConfig();
    }

    /**
     * Loads checks.yml, or starts it empty; each check writes its own defaults when it is built.
     */
    public void generateChecksConfig() {
        checksFile = new File(Vulcan.instance.getDataFolder(), "checks.yml");
        reloadChecksConfig();
    }

    public FileConfiguration getConfig() {
        return Vulcan.instance.getConfig();
    }

    public FileConfiguration getChecksConfig() {
        return checksConfig;
    }

    public void saveChecksConfig() {
        try {
            checksConfig.save(checksFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void reloadChecksConfig() {
        checksConfig = YamlConfiguration.loadConfiguration(checksFile);
    }

    public void reloadConfig() {
        Vulcan.instance.reloadConfig();
    }
}
