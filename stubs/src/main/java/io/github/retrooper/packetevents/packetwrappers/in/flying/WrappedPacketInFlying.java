package io.github.retrooper.packetevents.packetwrappers.in.flying;

import io.github.retrooper.packetevents.packetwrappers.NMSPacket;
import io.github.retrooper.packetevents.packetwrappers.WrappedPacket;

/**
 * Stand-in for the PacketEvents 1.x WrappedPacketInFlying (stubs/).
 */
public class WrappedPacketInFlying extends WrappedPacket {

    public WrappedPacketInFlying(NMSPacket packet) {
        super(packet);
    }

    public boolean isPosition() {
        return readBoolean("hasPosition");
    }

    public boolean isLook() {
        return readBoolean("hasLook");
    }

    public boolean isOnGround() {
        return readBoolean("onGround");
    }

    public double getX() {
        return readDouble("x");
    }

    public double getY() {
        return readDouble("y");
    }

    public double getZ() {
        return readDouble("z");
    }

    public float getYaw() {
        return (float) readDouble("yaw");
    }

    public float getPitch() {
        return (float) readDouble("pitch");
    }
}
