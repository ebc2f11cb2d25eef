/*
 * Thin wrappers over the Bukkit scheduler. Each public overload without a plugin argument
 * registers the task under Vulcan.instance, so that instance must be set before these overloads
 * are called. taskLater and taskLaterAsync take the plugin explicitly. Every method returns the
 * BukkitTask so callers can cancel it.
 */
package me.frep.vulcan.utilities;

import me.frep.vulcan.Vulcan;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class UtilTask {

    /**
     * n is the delay before the first run and n2 is the period between runs, both in server ticks,
     * as runTaskTimer expects. A period of 20 ticks is about one second at full speed.
     */
    private static BukkitTask taskTimer(final Runnable runnable, final Plugin plugin, final long n, final long n2) {
        return Bukkit.getScheduler().runTaskTimer(plugin, runnable, n, n2);
    }

    public static BukkitTask taskTimer(final Runnable runnable, final long n, final long n2) {
        return taskTimer(runnable, Vulcan.instance, n, n2);
    }

    private static BukkitTask taskTimerAsync(final Runnable runnable, final Plugin plugin, final long n, final long n2) {
        // Async variants run the runnable on a scheduler worker thread, not on the main server
        // thread.
        return Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, runnable, n, n2);
    }

    public static BukkitTask taskTimerAsync(final Runnable runnable, final long n, final long n2) {
        return taskTimerAsync(runnable, Vulcan.instance, n, n2);
    }

    private static BukkitTask task(final Runnable runnable, final Plugin plugin) {
        return Bukkit.getScheduler().runTask(plugin, runnable);
    }

    public static BukkitTask task(final Runnable runnable) {
        return task(runnable, Vulcan.instance);
    }

    private static BukkitTask taskAsync(final Runnable runnable, final Plugin plugin) {
        return Bukkit.getScheduler().runTaskAsynchronously(plugin, runnable);
    }

    public static BukkitTask taskAsync(final Runnable runnable) {
        return taskAsync(runnable, Vulcan.instance);
    }

    /**
     * n is the delay in ticks before the single run.
     */
    public static BukkitTask taskLater(final Runnable runnable, final Plugin plugin, final long n) {
        return Bukkit.getScheduler().runTaskLater(plugin, runnable, n);
    }

    public static BukkitTask taskLaterAsync(final Runnable runnable, final Plugin plugin, final long n) {
        return Bukkit.getScheduler().runTaskLaterAsynchronously(plugin, runnable, n);
    }
}
