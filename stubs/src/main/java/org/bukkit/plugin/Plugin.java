package org.bukkit.plugin;

import java.io.File;

/**
 * Stand-in for Bukkit's Plugin (stubs/).
 */
public interface Plugin {

    String getName();

    File getDataFolder();

    PluginDescriptionFile getDescription();
}
