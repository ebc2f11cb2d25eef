package me.frep.vulcan.checks.impl.player.badpackets;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packetwrappers.in.helditemslot.WrappedPacketInHeldItemSlot;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;

import org.bukkit.entity.Player;

/**
 * Flags a held-slot packet naming a slot outside the hotbar, which a client never sends.
 */
public class BadPacketsK extends Check {

    public BadPacketsK() {
        super("BadPacketsK", "Bad Packets (Type K)", CheckType.PLAYER, true, true, false, 2, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        // Held item slot packet
        if (event.getPacketId() != 36) return;

        final Player player = event.getPlayer();
        if (getPlayerData(player) == null) return;

        final int slot = new WrappedPacketInHeldItemSlot(event.getNMSPacket()).getCurrentSelectedSlot();

        // The hotbar has nine slots, 0 to 8.
        if (slot < 0 || slot > 8) flag(player, "slot=" + slot);
    }
}
