package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

/**
 * Stand-in for Bukkit's Projectile (stubs/): an entity that something shot.
 */
public class Projectile extends Entity {

    private volatile ProjectileSource shooter;

    /**
     * Bukkit's Projectile is an interface, while this stub is a class that can be built directly.
     */
    public Projectile(EntityType type, Location location) {
        super(type, UUID.randomUUID(), location);
    }

    public ProjectileSource getShooter() {
        return shooter;
    }

    public void setShooter(ProjectileSource shooter) {
        this.shooter = shooter;
    }
}
