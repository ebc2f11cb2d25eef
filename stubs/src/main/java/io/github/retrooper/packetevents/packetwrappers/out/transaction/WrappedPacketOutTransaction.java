package io.github.retrooper.packetevents.packetwrappers.out.transaction;

import io.github.retrooper.packetevents.packetwrappers.SendableWrapper;

/**
 * Stand-in for the PacketEvents 1.x WrappedPacketOutTransaction (stubs/): a transaction the
 * client is to confirm by its action number.
 */
public class WrappedPacketOutTransaction implements SendableWrapper {

    private final int windowId;
    private final short actionNumber;
    private final boolean accepted;

    public WrappedPacketOutTransaction(int windowId, short actionNumber, boolean accepted) {
        this.windowId = windowId;
        this.actionNumber = actionNumber;
        this.accepted = accepted;
    }

    public int getWindowId() {
        return windowId;
    }

    public short getActionNumber() {
        return actionNumber;
    }

    public boolean isAccepted() {
        return accepted;
    }
}
