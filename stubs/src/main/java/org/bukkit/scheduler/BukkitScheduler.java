package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's BukkitScheduler (stubs/): tasks wait a number of ticks, 1 at least, as in
 * Bukkit; sync tasks then run on the tick, async ones on a pool thread. Repeating tasks come back
 * every period ticks.
 */
public class BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final ExecutorService asyncPool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Scheduler async");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    /**
     * The plugin is ignored here, whereas Bukkit's scheduler throws for a null or disabled plugin.
     */
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(task, 0, -1, true);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(task, 0, -1, false);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(task, delay, -1, true);
    }

    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(task, delay, -1, false);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // Period 0 becomes 1 as in Bukkit, but a negative period also repeats every tick here,
        // where Bukkit runs the task once.
        return schedule(task, delay, Math.max(1, period), true);
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(task, delay, Math.max(1, period), false);
    }

    /** Runs one tick: every task due by now, in the order they were scheduled. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (tasks) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.cancelled) {
                    tasks.remove(task);
                } else if (task.nextRun <= currentTick) {
                    due.add(task);
                    if (task.period > 0) {
                        task.nextRun = currentTick + task.period;
                    } else {
                        tasks.remove(task);
                    }
                }
            }
        }
        // Cancellation was checked while collecting, so a task cancelled earlier in this tick
        // still runs; Bukkit checks each just before running it.
        for (Task task : due) {
            if (task.sync) {
                task.runLogged();
            } else {
                asyncPool.execute(task::runLogged);
            }
        }
    }

    /** Stops the async pool, as the server does on shut down. */
    public void shutdown() {
        asyncPool.shutdownNow();
    }

    private BukkitTask schedule(Runnable runnable, long delay, long period, boolean sync) {
        Task task = new Task(nextId.getAndIncrement(), runnable, period, sync);
        synchronized (tasks) {
            task.nextRun = currentTick + Math.max(1, delay);
            tasks.add(task);
        }
        return task;
    }

    private static final class Task implements BukkitTask {

        final int id;
        final Runnable runnable;
        final long period;
        final boolean sync;
        volatile long nextRun;
        volatile boolean cancelled;

        Task(int id, Runnable runnable, long period, boolean sync) {
            this.id = id;
            this.runnable = runnable;
            this.period = period;
            this.sync = sync;
        }

        void runLogged() {
            try {
                runnable.run();
            } catch (RuntimeException | Error e) {
                Bukkit.getServer().reportError("Task #" + id + " generated an exception", e);
            }
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public boolean isSync() {
            return sync;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
