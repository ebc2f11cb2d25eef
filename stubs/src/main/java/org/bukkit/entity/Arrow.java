package org.bukkit.entity;

import org.bukkit.Location;

/**
 * Stand-in for Bukkit's Arrow (stubs/): a projectile with a punch (knockback) strength.
 */
public class Arrow extends Projectile {

    private volatile int knockbackStrength;

    public Arrow(Location location) {
        super(EntityType.ARROW, location);
    }

    public int getKnockbackStrength() {
        return knockbackStrength;
    }

    public void setKnockbackStrength(int knockbackStrength) {
        this.knockbackStrength = knockbackStrength;
    }
}
