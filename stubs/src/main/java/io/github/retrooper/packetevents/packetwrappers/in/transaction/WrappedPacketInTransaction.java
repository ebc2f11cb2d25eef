package io.github.retrooper.packetevents.packetwrappers.in.transaction;

import io.github.retrooper.packetevents.packetwrappers.NMSPacket;
import io.github.retrooper.packetevents.packetwrappers.WrappedPacket;

/**
 * Stand-in for the PacketEvents 1.x WrappedPacketInTransaction (stubs/).
 */
public class WrappedPacketInTransaction extends WrappedPacket {

    public WrappedPacketInTransaction(NMSPacket packet) {
        super(packet);
    }

    public short getActionNumber() {
        return ((Number) read("action")).shortValue();
    }
}
