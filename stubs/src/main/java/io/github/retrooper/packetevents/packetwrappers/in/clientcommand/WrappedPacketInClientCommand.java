package io.github.retrooper.packetevents.packetwrappers.in.clientcommand;

import io.github.retrooper.packetevents.packetwrappers.NMSPacket;
import io.github.retrooper.packetevents.packetwrappers.WrappedPacket;

/**
 * Stand-in for the PacketEvents 1.x WrappedPacketInClientCommand (stubs/).
 */
public class WrappedPacketInClientCommand extends WrappedPacket {

    public WrappedPacketInClientCommand(NMSPacket packet) {
        super(packet);
    }

    public ClientCommand getClientCommand() {
        return (ClientCommand) read("command");
    }

    /** What a client command packet asks for. */
    public enum ClientCommand {
        PERFORM_RESPAWN, REQUEST_STATS, OPEN_INVENTORY_ACHIEVEMENT
    }
}
