package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's PlayerGameModeChangeEvent (stubs/).
 */
public class PlayerGameModeChangeEvent extends CancellablePlayerEvent {

    /**
     * Holds no new game mode, unlike Bukkit.
     */
    public PlayerGameModeChangeEvent(Player player) {
        super(player);
    }
}
