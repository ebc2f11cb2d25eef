package io.github.retrooper.packetevents.packetwrappers.out.transaction;

import io.github.retrooper.packetevents.packetwrappers.SendableWrapper;

/**
 * Stand-in for the PacketEvents 1.x WrappedPacketOutTransaction (stubs/): a transaction the
 * client is to confirm by its action number.
 */
public class WrappedPacketOutTransaction implements SendableWrapper {

    private final short actionNumber;

    /** Only the action number is kept: it is what the client answers with. */
    public WrappedPacketOutTransaction(int windowId, short actionNumber, boolean accepted) {
        this.actionNumber = actionNumber;
    }

    public short getActionNumber() {
        return actionNumber;
    }
}
