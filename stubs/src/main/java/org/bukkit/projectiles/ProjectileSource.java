package org.bukkit.projectiles;

/**
 * Stand-in for Bukkit's ProjectileSource (stubs/): whatever shot a projectile.
 */
public interface ProjectileSource {
}
