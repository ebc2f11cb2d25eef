package io.github.retrooper.packetevents.settings;

/**
 * Stand-in for the PacketEvents 1.x settings (stubs/): the stand-in never fails to inject, so the
 * message is only kept.
 */
public class PacketEventsSettings {

    private String injectionFailureMessage = "We were unable to inject you.";

    public PacketEventsSettings injectionFailureMessage(String message) {
        injectionFailureMessage = message;
        return this;
    }
}
