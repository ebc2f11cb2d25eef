package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's PlayerDropItemEvent (stubs/).
 */
public class PlayerDropItemEvent extends CancellablePlayerEvent {

    public PlayerDropItemEvent(Player player) {
        super(player);
    }
}
