package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's PlayerBedEnterEvent (stubs/).
 */
public class PlayerBedEnterEvent extends CancellablePlayerEvent {

    public PlayerBedEnterEvent(Player player) {
        super(player);
    }
}
