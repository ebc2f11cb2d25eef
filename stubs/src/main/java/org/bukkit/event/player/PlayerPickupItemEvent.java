package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's PlayerPickupItemEvent (stubs/).
 */
public class PlayerPickupItemEvent extends CancellablePlayerEvent {

    /**
     * Unlike Bukkit, this event has no item or remaining count.
     */
    public PlayerPickupItemEvent(Player player) {
        super(player);
    }
}
