package io.github.retrooper.packetevents.packetwrappers.in.abilities;

import io.github.retrooper.packetevents.packetwrappers.NMSPacket;
import io.github.retrooper.packetevents.packetwrappers.WrappedPacket;

/**
 * Stand-in for the PacketEvents 1.x WrappedPacketInAbilities (stubs/).
 */
public class WrappedPacketInAbilities extends WrappedPacket {

    public WrappedPacketInAbilities(NMSPacket packet) {
        super(packet);
    }

    public boolean isFlying() {
        return readBoolean("flying");
    }

    public boolean isFlightAllowed() {
        return readBoolean("flightAllowed");
    }
}
