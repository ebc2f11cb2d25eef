package org.bukkit;

/**
 * Stand-in for Bukkit's GameMode (stubs/).
 */
public enum GameMode {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
