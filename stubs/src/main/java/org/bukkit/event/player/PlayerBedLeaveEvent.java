package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's PlayerBedLeaveEvent (stubs/).
 */
public class PlayerBedLeaveEvent extends PlayerEvent {

    public PlayerBedLeaveEvent(Player player) {
        super(player);
    }
}
