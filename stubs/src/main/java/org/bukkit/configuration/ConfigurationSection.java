package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/**
 * Stand-in for Bukkit's ConfigurationSection (stubs/): values under dotted paths.
 */
public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);

    boolean contains(String path);

    Object get(String path);

    String getString(String path);

    boolean getBoolean(String path);

    int getInt(String path);

    List<String> getStringList(String path);

    ConfigurationSection getConfigurationSection(String path);

    void set(String path, Object value);
}
