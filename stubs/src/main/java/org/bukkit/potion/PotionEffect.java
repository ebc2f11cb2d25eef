package org.bukkit.potion;

/**
 * Stand-in for Bukkit's PotionEffect (stubs/): a type with its amplifier (level - 1) and ticks.
 */
public class PotionEffect {

    private final PotionEffectType type;
    private final int amplifier;

    /** The host's effects last until cleared, so the duration is not kept. */
    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this.type = type;
        this.amplifier = amplifier;
    }

    public PotionEffectType getType() {
        return type;
    }

    public int getAmplifier() {
        return amplifier;
    }
}
