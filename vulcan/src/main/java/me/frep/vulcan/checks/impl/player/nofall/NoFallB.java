package me.frep.vulcan.checks.impl.player.nofall;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packettype.PacketType;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Catches a client that lands but goes on claiming to be in the air, so the server never sees the
 * landing and deals no fall damage.
 */
public class NoFallB extends Check {

    public NoFallB() {
        super("NoFallB", "No Fall (Type B)", CheckType.PLAYER, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (!PacketType.Client.Util.isInstanceOfFlying(event.getPacketId())) return;

        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);

        if (playerData == null) return;

        // A fall over 3 blocks that neither went on nor ended with a landing during the last packet,
        // while the feet rest on a solid block: the client hides that it stands.
        final boolean hidden = !playerData.state.isOnGround && playerData.fallDistance > 3.0F
                && playerData.fallDistance == playerData.lastFallDistance && playerData.loc.solidPoint1;

        if (hidden && !player.isFlying() && !player.isInsideVehicle() && !playerData.loc.onClimbable
                && !playerData.loc.isInWeb && elapsed(playerData.lastInLiquid, 1000L)) {
            if (++playerData.verbose.noFallB > 2) {
                flag(player, "fall=" + playerData.fallDistance);
            }
        } else if (playerData.verbose.noFallB > 0) {
            playerData.verbose.noFallB -= 0.5;
        }
    }
}
