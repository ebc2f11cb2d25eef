package org.spigotmc.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.CancellableEvent;

/**
 * Stand-in for Spigot's EntityDismountEvent (stubs/): an entity got on or off another one.
 */
public class EntityDismountEvent extends CancellableEvent {

    private final Entity entity;
    private final Entity vehicle;

    public EntityDismountEvent(Entity entity, Entity vehicle) {
        this.entity = entity;
        this.vehicle = vehicle;
    }

    public Entity getEntity() {
        return entity;
    }

    public Entity getVehicle() {
        return vehicle;
    }
}
