package io.github.retrooper.packetevents.packetwrappers.in.steervehicle;

import io.github.retrooper.packetevents.packetwrappers.NMSPacket;
import io.github.retrooper.packetevents.packetwrappers.WrappedPacket;

/**
 * Stand-in for the PacketEvents 1.x WrappedPacketInSteerVehicle (stubs/).
 */
public class WrappedPacketInSteerVehicle extends WrappedPacket {

    public WrappedPacketInSteerVehicle(NMSPacket packet) {
        super(packet);
    }

    public float getSideValue() {
        return (float) readDouble("side");
    }

    public float getForwardValue() {
        return (float) readDouble("forward");
    }

    public boolean isJump() {
        return readBoolean("jump");
    }

    public boolean isUnmount() {
        return readBoolean("unmount");
    }
}
