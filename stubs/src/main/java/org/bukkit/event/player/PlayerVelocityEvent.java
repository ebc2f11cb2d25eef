package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Stand-in for Bukkit's PlayerVelocityEvent (stubs/).
 */
public class PlayerVelocityEvent extends CancellablePlayerEvent {

    /**
     * Fixed here; Bukkit's event also has setVelocity.
     */
    private final Vector velocity;

    public PlayerVelocityEvent(Player player, Vector velocity) {
        super(player);
        this.velocity = velocity;
    }

    public Vector getVelocity() {
        return velocity;
    }
}
