package org.bukkit.scheduler;

/**
 * Stand-in for Bukkit's BukkitTask (stubs/).
 */
public interface BukkitTask {

    int getTaskId();

    boolean isSync();

    boolean isCancelled();

    void cancel();
}
