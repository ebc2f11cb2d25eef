package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;
import org.bukkit.event.CancellableEvent;

/**
 * Stand-in for Bukkit's ProjectileLaunchEvent (stubs/).
 */
public class ProjectileLaunchEvent extends CancellableEvent {

    private final Projectile projectile;

    public ProjectileLaunchEvent(Projectile projectile) {
        this.projectile = projectile;
    }

    public Projectile getEntity() {
        return projectile;
    }
}
