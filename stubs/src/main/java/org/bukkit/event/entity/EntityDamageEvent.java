package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.CancellableEvent;

/**
 * Stand-in for Bukkit's EntityDamageEvent (stubs/).
 */
public class EntityDamageEvent extends CancellableEvent {

    private final Entity entity;
    private final DamageCause cause;
    /**
     * Fixed once made; Bukkit's event also lets handlers change it through setDamage.
     */
    private final double damage;

    public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
        this.entity = entity;
        this.cause = cause;
        this.damage = damage;
    }

    public Entity getEntity() {
        return entity;
    }

    public DamageCause getCause() {
        return cause;
    }

    public double getDamage() {
        return damage;
    }

    /** Stand-in for Bukkit's DamageCause: what hurt the entity. */
    public enum DamageCause {
        CONTACT, ENTITY_ATTACK, PROJECTILE, SUFFOCATION, FALL, FIRE, FIRE_TICK, LAVA, DROWNING,
        BLOCK_EXPLOSION, ENTITY_EXPLOSION, VOID, POISON, MAGIC, WITHER, THORNS, CUSTOM
    }
}
