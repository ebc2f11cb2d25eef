package org.bukkit.event.block;

/**
 * Stand-in for Bukkit's Action (stubs/): what a player's interaction was.
 */
public enum Action {
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK, LEFT_CLICK_AIR, RIGHT_CLICK_AIR, PHYSICAL
}
