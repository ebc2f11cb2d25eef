package io.github.retrooper.packetevents.packetwrappers;

/**
 * Stand-in for the PacketEvents 1.x sendable wrapper (stubs/): a packet the server can send.
 */
public interface SendableWrapper {
}
