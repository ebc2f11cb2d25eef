package io.github.retrooper.packetevents.packetwrappers.in.keepalive;

import io.github.retrooper.packetevents.packetwrappers.NMSPacket;
import io.github.retrooper.packetevents.packetwrappers.WrappedPacket;

/**
 * Stand-in for the PacketEvents 1.x WrappedPacketInKeepAlive (stubs/).
 */
public class WrappedPacketInKeepAlive extends WrappedPacket {

    public WrappedPacketInKeepAlive(NMSPacket packet) {
        super(packet);
    }

    public long getId() {
        return ((Number) read("id")).longValue();
    }
}
