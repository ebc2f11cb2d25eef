package org.bukkit.entity;

/**
 * Stand-in for Bukkit's EntityType (stubs/): the kinds of entity the stand-in host can spawn.
 */
public enum EntityType {
    PLAYER, ARROW, BOAT, PIG, HORSE, SHULKER, ENDER_DRAGON
}
