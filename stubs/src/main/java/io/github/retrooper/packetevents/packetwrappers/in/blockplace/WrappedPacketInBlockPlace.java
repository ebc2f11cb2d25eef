package io.github.retrooper.packetevents.packetwrappers.in.blockplace;

import io.github.retrooper.packetevents.packetwrappers.NMSPacket;
import io.github.retrooper.packetevents.packetwrappers.WrappedPacket;

/**
 * Stand-in for the PacketEvents 1.x WrappedPacketInBlockPlace (stubs/).
 */
public class WrappedPacketInBlockPlace extends WrappedPacket {

    public WrappedPacketInBlockPlace(NMSPacket packet) {
        super(packet);
    }

    public int getX() {
        return (int) readDouble("x");
    }

    public int getY() {
        return (int) readDouble("y");
    }

    public int getZ() {
        return (int) readDouble("z");
    }
}
