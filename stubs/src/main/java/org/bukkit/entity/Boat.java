package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

/**
 * Stand-in for Bukkit's Boat (stubs/): a vehicle a player can ride.
 */
public class Boat extends Entity {

    public Boat(Location location) {
        super(EntityType.BOAT, UUID.randomUUID(), location);
    }
}
