package org.spigotmc.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.CancellableEvent;

/**
 * Stand-in for Spigot's EntityMountEvent (stubs/): an entity got on or off another one.
 */
public class EntityMountEvent extends CancellableEvent {

    private final Entity entity;
    private final Entity vehicle;

    public EntityMountEvent(Entity entity, Entity vehicle) {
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
