package org.bukkit.enchantments;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Bukkit's Enchantment (stubs/): named enchantments, looked up by name.
 */
public class Enchantment {

    private static final Map<String, Enchantment> BY_NAME = new ConcurrentHashMap<>();

    public static final Enchantment KNOCKBACK = new Enchantment("KNOCKBACK");
    public static final Enchantment RIPTIDE = new Enchantment("RIPTIDE");
    public static final Enchantment SOUL_SPEED = new Enchantment("SOUL_SPEED");

    private final String name;

    protected Enchantment(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    public String getName() {
        return name;
    }

    /** Null for a name this server version does not know. */
    public static Enchantment getByName(String name) {
        return name == null ? null : BY_NAME.get(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
