package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Part of the stand-in Bukkit API (stubs/): the cancelled flag of the cancellable player events.
 */
public abstract class CancellablePlayerEvent extends PlayerEvent implements Cancellable {

    private boolean cancelled;

    protected CancellablePlayerEvent(Player player) {
        super(player);
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
