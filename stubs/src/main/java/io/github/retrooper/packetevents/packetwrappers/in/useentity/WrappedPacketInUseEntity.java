package io.github.retrooper.packetevents.packetwrappers.in.useentity;

import io.github.retrooper.packetevents.packetwrappers.NMSPacket;
import io.github.retrooper.packetevents.packetwrappers.WrappedPacket;

import org.bukkit.entity.Entity;

/**
 * Stand-in for the PacketEvents 1.x WrappedPacketInUseEntity (stubs/).
 */
public class WrappedPacketInUseEntity extends WrappedPacket {

    public WrappedPacketInUseEntity(NMSPacket packet) {
        super(packet);
    }

    public Entity getEntity() {
        return (Entity) read("entity");
    }

    public EntityUseAction getAction() {
        return (EntityUseAction) read("action");
    }

    /** What the player does to the entity. */
    public enum EntityUseAction {
        INTERACT, ATTACK, INTERACT_AT
    }
}
