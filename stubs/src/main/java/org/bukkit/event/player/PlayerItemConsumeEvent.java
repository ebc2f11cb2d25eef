package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for Bukkit's PlayerItemConsumeEvent (stubs/).
 */
public class PlayerItemConsumeEvent extends CancellablePlayerEvent {

    private final ItemStack item;

    public PlayerItemConsumeEvent(Player player, ItemStack item) {
        super(player);
        this.item = item;
    }

    /**
     * Returns the stack itself, where Bukkit returns a copy.
     */
    public ItemStack getItem() {
        return item;
    }
}
