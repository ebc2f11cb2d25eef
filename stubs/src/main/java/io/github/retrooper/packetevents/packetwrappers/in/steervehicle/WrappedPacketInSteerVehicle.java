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

    public boolean isUnmount() {
        return readBoolean("unmount");
    }
}
