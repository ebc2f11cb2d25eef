package io.github.retrooper.packetevents.packetwrappers.out.entityvelocity;

import io.github.retrooper.packetevents.packetwrappers.NMSPacket;
import io.github.retrooper.packetevents.packetwrappers.WrappedPacket;

/**
 * Stand-in for the PacketEvents 1.x WrappedPacketOutEntityVelocity (stubs/).
 */
public class WrappedPacketOutEntityVelocity extends WrappedPacket {

    public WrappedPacketOutEntityVelocity(NMSPacket packet) {
        super(packet);
    }

    public int getEntityId() {
        return (int) readDouble("entityId");
    }

    /**
     * Returns the stored velocity unscaled, whereas the library scales the packet's encoded value.
     */
    public double getVelocityX() {
        return readDouble("velocityX");
    }

    public double getVelocityY() {
        return readDouble("velocityY");
    }

    public double getVelocityZ() {
        return readDouble("velocityZ");
    }
}
