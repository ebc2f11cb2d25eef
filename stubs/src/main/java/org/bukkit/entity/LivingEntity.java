package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Stand-in for Bukkit's LivingEntity (stubs/): health, eyes and potion effects.
 */
public class LivingEntity extends Entity {

    private final Map<PotionEffectType, PotionEffect> effects = new ConcurrentHashMap<>();
    private volatile double health = 20.0;

    public LivingEntity(EntityType type, UUID uniqueId, Location location) {
        super(type, uniqueId, location);
    }

    public double getEyeHeight() {
        // Fixed for every entity type and pose, unlike Bukkit, where it varies with both.
        return 1.62;
    }

    public Location getEyeLocation() {
        return getLocation().add(0, getEyeHeight(), 0);
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // Unlike Bukkit, accepts any value without a range check.
        this.health = health;
    }

    public int getMaximumNoDamageTicks() {
        return 20;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return type != null && effects.containsKey(type);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }
}
