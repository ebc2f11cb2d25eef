package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for Bukkit's BlockPlaceEvent (stubs/): fired with the block already placed.
 */
public class BlockPlaceEvent extends CancellableEvent {

    private final Block placedBlock;
    private final Block placedAgainst;
    private final ItemStack itemInHand;
    private final Player player;

    /**
     * Unlike Bukkit's constructor, this one takes no replaced block state, can-build flag or hand.
     */
    public BlockPlaceEvent(Block placedBlock, Block placedAgainst, ItemStack itemInHand, Player player) {
        this.placedBlock = placedBlock;
        this.placedAgainst = placedAgainst;
        this.itemInHand = itemInHand;
        this.player = player;
    }

    public Block getBlock() {
        return placedBlock;
    }

    public Block getBlockPlaced() {
        return placedBlock;
    }

    public Block getBlockAgainst() {
        return placedAgainst;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public Player getPlayer() {
        return player;
    }
}
