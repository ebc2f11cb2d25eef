package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.util.Vector;

/**
 * Stand-in for Bukkit's Entity (stubs/): an entity of the stand-in host with a location, velocity,
 * fall distance, ground state and a vehicle it may ride.
 */
public class Entity {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int entityId = NEXT_ID.getAndIncrement();
    private final UUID uniqueId;
    private final EntityType type;
    private volatile Location location;
    private volatile Vector velocity = new Vector();
    private volatile Entity vehicle;
    private volatile Entity passenger;
    private volatile float fallDistance;
    private volatile boolean onGround = true;
    private volatile boolean dead;

    public Entity(EntityType type, UUID uniqueId, Location location) {
        this.type = type;
        this.uniqueId = uniqueId;
        this.location = location.clone();
    }

    public EntityType getType() {
        return type;
    }

    public int getEntityId() {
        return entityId;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        // Gives the enum constant name, such as PIG, where Bukkit gives the custom name or the
        // type's readable name.
        return type.name();
    }

    /** A copy, so a caller that moves it does not move the entity. */
    public Location getLocation() {
        return location.clone();
    }

    public void setLocation(Location location) {
        this.location = location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    public boolean isOnGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public float getFallDistance() {
        return fallDistance;
    }

    public void setFallDistance(float fallDistance) {
        this.fallDistance = fallDistance;
    }

    public boolean isDead() {
        return dead;
    }

    public void setDead(boolean dead) {
        this.dead = dead;
    }

    public boolean isInsideVehicle() {
        return vehicle != null;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean addPassenger(Entity rider) {
        rider.leaveVehicle();
        rider.vehicle = this;
        passenger = rider;
        return true;
    }

    public boolean leaveVehicle() {
        Entity ridden = vehicle;
        if (ridden == null) {
            return false;
        }
        ridden.passenger = null;
        vehicle = null;
        return true;
    }

    /** The other entities of this world whose position lies within x, y, z of this one's. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        // Distances are measured between entity positions, not between bounding boxes as in
        // Bukkit.
        for (Entity other : Bukkit.getServer().getEntities()) {
            Location at = other.location;
            if (other != this && at.getWorld() == getWorld() && Math.abs(at.getX() - location.getX()) <= x
                    && Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z) {
                nearby.add(other);
            }
        }
        return nearby;
    }

    public boolean isInBubbleColumn() {
        return location.getBlock().getType() == Material.BUBBLE_COLUMN;
    }

    public boolean isInWaterOrBubbleColumn() {
        return isInBubbleColumn() || location.getBlock().getType().name().contains("WATER");
    }

    public void remove() {
        leaveVehicle();
        dead = true;
        Bukkit.getServer().removeEntity(this);
    }
}
