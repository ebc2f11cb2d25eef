package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's PlayerMoveEvent (stubs/).
 */
public class PlayerMoveEvent extends CancellablePlayerEvent {

    private final Location from;
    /**
     * No setter here; Bukkit lets handlers replace it with setTo.
     */
    private final Location to;

    public PlayerMoveEvent(Player player, Location from, Location to) {
        super(player);
        this.from = from;
        this.to = to;
    }

    public Location getFrom() {
        return from;
    }

    public Location getTo() {
        return to;
    }
}
