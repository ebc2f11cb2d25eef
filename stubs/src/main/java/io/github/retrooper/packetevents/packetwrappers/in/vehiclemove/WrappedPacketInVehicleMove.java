package io.github.retrooper.packetevents.packetwrappers.in.vehiclemove;

import io.github.retrooper.packetevents.packetwrappers.NMSPacket;
import io.github.retrooper.packetevents.packetwrappers.WrappedPacket;

/**
 * Stand-in for the PacketEvents 1.x WrappedPacketInVehicleMove (stubs/).
 */
public class WrappedPacketInVehicleMove extends WrappedPacket {

    public WrappedPacketInVehicleMove(NMSPacket packet) {
        super(packet);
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
}
