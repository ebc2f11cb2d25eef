package me.frep.vulcan.checks.impl.movement.motion;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Catches falling faster than gravity (fast fall): in the air a fall speeds up by at most
 * (lastDeltaY - 0.08) * 0.98 a tick and never passes 3.92.
 */
public class MotionN extends Check {
    public MotionN() {
        super("MotionN", "Motion (Type N)", CheckType.MOVEMENT, true, true, false, 10, 1);
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        if (!isPosition(event)) return;
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        // This move and the last one both in the air.
        if (playerData.state.isOnGround || playerData.state.wasOnGround) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 2500L) || !elapsed(playerData.lastPearl, 1000L)
                || !elapsed(playerData.lastVelocity, 2000L) || !elapsed(playerData.vel.lastVelocity, 2000L)) return;
        // A ceiling stops a rise at once, so the fall starts sooner than the last move predicts.
        if (!elapsed(playerData.lastBelowBlock, 1000L) || !elapsed(playerData.lastBelowBlocksAbove, 1000L)) return;
        if (!elapsed(playerData.lastGlide, 2000L) || !elapsed(playerData.lastRiptide, 2000L) || !elapsed(playerData.lastInLiquid, 1000L)
                || !elapsed(playerData.lastOnSlime, 1000L) || !elapsed(playerData.lastNearPistonExtend, 1500L)
                || player.isInsideVehicle() || player.getAllowFlight()) return;
        final double lastDeltaY = playerData.loc.toY - playerData.loc.fromY;
        final double predicted = Math.max((lastDeltaY - 0.08) * 0.98, -3.92);
        // The margin covers a short move near the top of a jump that a client leaves unsent.
        if (playerData.deltaY < predicted - 0.2) {
            if (++playerData.verbose.motionN > 1.0) {
                flag(player, "deltaY=" + playerData.deltaY + " predicted=" + predicted);
                playerData.verbose.motionN = 0.0;
            }
        } else if (playerData.verbose.motionN > 0.0) {
            playerData.verbose.motionN -= 0.1;
        }
    }
}
