package io.github.retrooper.packetevents.event;

/**
 * Stand-in for the PacketEvents 1.x PacketListener (stubs/).
 */
public interface PacketListener {
}
