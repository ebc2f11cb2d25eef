package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit's PlayerFishEvent (stubs/): the hook caught an entity, or nothing.
 */
public class PlayerFishEvent extends CancellablePlayerEvent {

    private final Entity caught;

    public PlayerFishEvent(Player player, Entity caught) {
        super(player);
        this.caught = caught;
    }

    public Entity getCaught() {
        return caught;
    }
}
