package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's PluginDescriptionFile (stubs/): what a plug-in's plugin.yml says.
 */
public class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final Map<String, Map<String, Object>> commands;
    private final Map<String, Map<String, Object>> permissions;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> yaml = (Map<String, Object>) new Yaml().load(stream);
        // A missing key becomes the text "null" here, whereas Bukkit throws
        // InvalidDescriptionException when name, version or main is absent.
        name = String.valueOf(yaml.get("name"));
        version = String.valueOf(yaml.get("version"));
        main = String.valueOf(yaml.get("main"));
        commands = sections(yaml.get("commands"));
        permissions = sections(yaml.get("permissions"));
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    /** Each command with its keys: usage, permission, aliases and so on. */
    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    /** Each permission with its keys, such as default. */
    public Map<String, Map<String, Object>> getPermissions() {
        return permissions;
    }

    /** The aliases of a command, from a list or a single name. */
    public static List<String> aliases(Map<String, Object> command) {
        Object aliases = command.get("aliases");
        if (aliases instanceof List) {
            List<String> names = new ArrayList<>();
            for (Object alias : (List<?>) aliases) {
                names.add(String.valueOf(alias));
            }
            return names;
        }
        return aliases == null ? Collections.<String>emptyList() : Collections.singletonList(String.valueOf(aliases));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> sections(Object value) {
        Map<String, Map<String, Object>> sections = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                Object section = entry.getValue();
                sections.put(entry.getKey(), section instanceof Map ? (Map<String, Object>) section
                        : new LinkedHashMap<String, Object>());
            }
        }
        return sections;
    }
}
