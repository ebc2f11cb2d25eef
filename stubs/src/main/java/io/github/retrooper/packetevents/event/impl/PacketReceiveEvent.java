package io.github.retrooper.packetevents.event.impl;

import io.github.retrooper.packetevents.event.PacketEvent;
import io.github.retrooper.packetevents.packetwrappers.NMSPacket;

import org.bukkit.entity.Player;

/**
 * Stand-in for the PacketEvents 1.x PacketReceiveEvent (stubs/).
 */
public class PacketReceiveEvent extends PacketEvent {

    /**
     * Cannot be cancelled, unlike the library's event.
     */
    public PacketReceiveEvent(Player player, byte packetId, NMSPacket packet) {
        super(player, packetId, packet);
    }
}
