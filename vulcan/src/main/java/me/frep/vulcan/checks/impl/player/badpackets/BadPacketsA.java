/*
 * Flags a player whose abilities packet says flight is allowed while the server has not granted
 * that player flight. Only abilities packets are inspected. Players without tracked data are
 * ignored, as are servers marked as higher than 1.9. Each mismatch flags right away, with no
 * counter to build up.
 */
package me.frep.vulcan.checks.impl.player.badpackets;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packetwrappers.in.abilities.WrappedPacketInAbilities;

import me.frep.vulcan.Vulcan;
import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;

import org.bukkit.entity.Player;

public class BadPacketsA extends Check {

    public BadPacketsA() {
        super("BadPacketsA", "Bad Packets (Type A)", CheckType.PLAYER, true, true, false, 1, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        // Abilities packet
        if (event.getPacketId() != 26) return;

        final Player player = event.getPlayer();
        if (getPlayerData(player) == null) return;

        if (Vulcan.instance.serverVersionIsHigherThan1_9) return;

        final WrappedPacketInAbilities wrapper = new WrappedPacketInAbilities(event.getNMSPacket());

        if (!wrapper.isFlightAllowed()) return;

        // getAllowFlight is the server's own setting, so the client's claim is checked against it.
        if (!player.getAllowFlight()) flag(player, null);
    }
}
