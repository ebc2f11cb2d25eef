package io.github.retrooper.packetevents.packetwrappers;

/**
 * Stand-in for the PacketEvents 1.x wrapper base (stubs/): typed reads of a packet's fields.
 */
public abstract class WrappedPacket {

    private final NMSPacket packet;

    protected WrappedPacket(NMSPacket packet) {
        this.packet = packet;
    }

    protected Object read(String field) {
        return packet.read(field);
    }

    protected double readDouble(String field) {
        return ((Number) packet.read(field)).doubleValue();
    }

    protected boolean readBoolean(String field) {
        return Boolean.TRUE.equals(packet.read(field));
    }
}
