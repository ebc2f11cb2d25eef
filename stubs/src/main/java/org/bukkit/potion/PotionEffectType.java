package org.bukkit.potion;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Bukkit's PotionEffectType (stubs/): named effect types, looked up by name.
 */
public class PotionEffectType {

    private static final Map<String, PotionEffectType> BY_NAME = new ConcurrentHashMap<>();

    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
    public static final PotionEffectType JUMP = new PotionEffectType("JUMP");
    public static final PotionEffectType LEVITATION = new PotionEffectType("LEVITATION");
    public static final PotionEffectType SLOW_FALLING = new PotionEffectType("SLOW_FALLING");
    public static final PotionEffectType DOLPHINS_GRACE = new PotionEffectType("DOLPHINS_GRACE");
    public static final PotionEffectType BLINDNESS = new PotionEffectType("BLINDNESS");

    private final String name;

    protected PotionEffectType(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    public String getName() {
        return name;
    }

    /** Null for a name this server version does not know. */
    public static PotionEffectType getByName(String name) {
        // A null name gives null here; Bukkit throws IllegalArgumentException instead.
        return name == null ? null : BY_NAME.get(name.toUpperCase(java.util.Locale.ROOT));
    }

    @Override
    public String toString() {
        return name;
    }
}
