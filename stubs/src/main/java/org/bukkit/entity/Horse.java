package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

/**
 * Stand-in for Bukkit's Horse (stubs/): a living vehicle a player can ride.
 */
public class Horse extends LivingEntity {

    public Horse(Location location) {
        super(EntityType.HORSE, UUID.randomUUID(), location);
    }
}
