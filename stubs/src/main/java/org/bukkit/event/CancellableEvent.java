package org.bukkit.event;

/**
 * Part of the stand-in Bukkit API (stubs/): the cancelled flag the cancellable stand-in events share.
 */
public abstract class CancellableEvent extends Event implements Cancellable {

    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
