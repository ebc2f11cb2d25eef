package io.github.retrooper.packetevents.packetwrappers.in.blockdig;

import io.github.retrooper.packetevents.packetwrappers.NMSPacket;
import io.github.retrooper.packetevents.packetwrappers.WrappedPacket;

/**
 * Stand-in for the PacketEvents 1.x WrappedPacketInBlockDig (stubs/).
 */
public class WrappedPacketInBlockDig extends WrappedPacket {

    public WrappedPacketInBlockDig(NMSPacket packet) {
        super(packet);
    }

    public PlayerDigType getDigType() {
        return (PlayerDigType) read("digType");
    }

    /** The block position, for the block actions. */
    public int getX() {
        return (int) readDouble("x");
    }

    public int getY() {
        return (int) readDouble("y");
    }

    public int getZ() {
        return (int) readDouble("z");
    }

    /** What a dig packet says the player does. */
    public enum PlayerDigType {
        START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK, DROP_ALL_ITEMS, DROP_ITEM, RELEASE_USE_ITEM,
        SWAP_HELD_ITEMS
    }
}
