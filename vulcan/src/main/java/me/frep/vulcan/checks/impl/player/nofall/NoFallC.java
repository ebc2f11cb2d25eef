package me.frep.vulcan.checks.impl.player.nofall;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packettype.PacketType;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Catches a ground claim after a fall too fast to be under 3 blocks while the server counted less
 * and dealt no fall damage: the fall distance was cut short by earlier false claims.
 */
public class NoFallC extends Check {

    public NoFallC() {
        super("NoFallC", "No Fall (Type C)", CheckType.PLAYER, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (!PacketType.Client.Util.isInstanceOfFlying(event.getPacketId())) return;

        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);

        if (playerData == null) return;

        // Only a ground claim right after an airborne packet, whose move the processor holds.
        if (!playerData.state.isOnGround || playerData.state.wasOnGround) return;

        final double drop = playerData.loc.fromY - playerData.loc.toY;

        // From rest, gravity 0.08 and drag 0.98 a tick reach a drop of 0.65 a tick only after 9
        // ticks and 3.35 blocks, so such a fall must have counted 3 blocks and hurt on landing.
        if (drop > 0.65 && playerData.fallDistance < 3.0F && elapsed(playerData.lastFallDamage, 1000L)
                && !player.isFlying() && !player.isInsideVehicle() && elapsed(playerData.lastTeleport, 1000L)
                && elapsed(playerData.lastVelocity, 1000L) && elapsed(playerData.lastInLiquid, 1000L)) {
            if (++playerData.verbose.noFallC > 1) {
                flag(player, "drop=" + drop + " fall=" + playerData.fallDistance);
            }
        } else if (playerData.verbose.noFallC > 0) {
            playerData.verbose.noFallC -= 0.25;
        }
    }
}
