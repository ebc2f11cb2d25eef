package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

/**
 * Stand-in for Bukkit's Pig (stubs/): a living vehicle a player can ride.
 */
public class Pig extends LivingEntity {

    public Pig(Location location) {
        super(EntityType.PIG, UUID.randomUUID(), location);
    }
}
