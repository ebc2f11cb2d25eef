package io.github.retrooper.packetevents.packetwrappers.in.entityaction;

import io.github.retrooper.packetevents.packetwrappers.NMSPacket;
import io.github.retrooper.packetevents.packetwrappers.WrappedPacket;

/**
 * Stand-in for the PacketEvents 1.x WrappedPacketInEntityAction (stubs/).
 */
public class WrappedPacketInEntityAction extends WrappedPacket {

    public WrappedPacketInEntityAction(NMSPacket packet) {
        super(packet);
    }

    public PlayerAction getAction() {
        return (PlayerAction) read("action");
    }

    /** What an entity action packet says the player does. */
    public enum PlayerAction {
        START_SNEAKING, STOP_SNEAKING, STOP_SLEEPING, START_SPRINTING, STOP_SPRINTING, START_RIDING_JUMP,
        STOP_RIDING_JUMP, OPEN_INVENTORY, START_FALL_FLYING
    }
}
