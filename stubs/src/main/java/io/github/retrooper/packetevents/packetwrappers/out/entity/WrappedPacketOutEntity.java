package io.github.retrooper.packetevents.packetwrappers.out.entity;

import io.github.retrooper.packetevents.packetwrappers.NMSPacket;
import io.github.retrooper.packetevents.packetwrappers.WrappedPacket;

/**
 * Stand-in for the PacketEvents 1.x WrappedPacketOutEntity (stubs/): an entity's relative move.
 */
public class WrappedPacketOutEntity extends WrappedPacket {

    public WrappedPacketOutEntity(NMSPacket packet) {
        super(packet);
    }

    public int getEntityId() {
        return (int) readDouble("entityId");
    }

    /**
     * Returns the stored delta unscaled, whereas the library scales the packet's encoded value.
     */
    public double getDeltaX() {
        return readDouble("deltaX");
    }

    public double getDeltaY() {
        return readDouble("deltaY");
    }

    public double getDeltaZ() {
        return readDouble("deltaZ");
    }
}
