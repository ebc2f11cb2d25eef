package io.github.retrooper.packetevents.event;

import io.github.retrooper.packetevents.packetwrappers.NMSPacket;

import org.bukkit.entity.Player;

/**
 * Stand-in for the PacketEvents 1.x packet event (stubs/): a packet of one player, by id.
 */
public abstract class PacketEvent {

    private final Player player;
    private final byte packetId;
    private final NMSPacket packet;

    protected PacketEvent(Player player, byte packetId, NMSPacket packet) {
        this.player = player;
        this.packetId = packetId;
        this.packet = packet;
    }

    public Player getPlayer() {
        return player;
    }

    public byte getPacketId() {
        return packetId;
    }

    public NMSPacket getNMSPacket() {
        return packet;
    }
}
