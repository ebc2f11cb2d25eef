package io.github.retrooper.packetevents.packetwrappers.in.helditemslot;

import io.github.retrooper.packetevents.packetwrappers.NMSPacket;
import io.github.retrooper.packetevents.packetwrappers.WrappedPacket;

/**
 * Stand-in for the PacketEvents 1.x WrappedPacketInHeldItemSlot (stubs/).
 */
public class WrappedPacketInHeldItemSlot extends WrappedPacket {

    public WrappedPacketInHeldItemSlot(NMSPacket packet) {
        super(packet);
    }

    public int getCurrentSelectedSlot() {
        return (int) readDouble("slot");
    }
}
