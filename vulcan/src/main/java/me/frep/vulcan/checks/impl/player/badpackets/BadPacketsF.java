package me.frep.vulcan.checks.impl.player.badpackets;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packettype.PacketType;
import io.github.retrooper.packetevents.utils.player.ClientVersion;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilPlayer;

import org.bukkit.entity.Player;

/**
 * Flags a client that claims to sprint and sneak at once, which a client up to 1.13 never does.
 */
public class BadPacketsF extends Check {

    public BadPacketsF() {
        super("BadPacketsF", "Bad Packets (Type F)", CheckType.PLAYER, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (!PacketType.Client.Util.isInstanceOfFlying(event.getPacketId())) return;

        final Player player = event.getPlayer();
        final PlayerData data = getPlayerData(player);

        if (data == null) return;

        // Up to 1.13 sneaking cuts the forward input to 0.3, below the 0.8 a sprint needs, so the
        // client stops sprinting before it sneaks; from 1.14 a sprint survives sneaking.
        if (UtilPlayer.getClientVersion(player) != null && UtilPlayer.getClientVersion(player).isHigherThan(ClientVersion.v_1_13_2)) return;

        // Flying players and riders sneak to descend or dismount; swimmers keep sprinting in water.
        if (player.isFlying() || player.isInsideVehicle() || !elapsed(data.lastInLiquid, 1000L)) return;

        // The client sends its sprint and sneak changes before the movement packet of its tick, so
        // both are settled here.
        if (data.state.isSprinting && data.state.isSneaking) {
            if (++data.verbose.badPacketsF > 5) {
                flag(player, "ticks=" + (int) data.verbose.badPacketsF);
                data.verbose.badPacketsF = 0;
            }
        } else {
            data.verbose.badPacketsF = 0;
        }
    }
}
