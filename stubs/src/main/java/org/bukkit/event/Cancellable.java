package org.bukkit.event;

/**
 * Stand-in for Bukkit's Cancellable (stubs/).
 */
public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
