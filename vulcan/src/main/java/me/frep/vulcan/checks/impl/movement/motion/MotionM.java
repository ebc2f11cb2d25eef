/*
 * On each position packet with the player on a climbable, and outside the grace windows after
 * joins, teleports, velocity, liquids and pistons, reads the vertical move. A descent past 0.155 a
 * tick feeds a buffer in playerData.verbose, which flags once such moves repeat.
 */
package me.frep.vulcan.checks.impl.movement.motion;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Catches going down a ladder or vine faster than the game allows: a climbable holds a fall to
 * 0.15 a tick.
 */
public class MotionM extends Check {
    public MotionM() {
        super("MotionM", "Motion (Type M)", CheckType.MOVEMENT, true, true, false, 10, 1);
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        if (!isPosition(event)) return;
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        if (!playerData.loc.onClimbable) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 2500L)
                || !elapsed(playerData.lastVelocity, 2000L) || !elapsed(playerData.vel.lastVelocity, 2000L)) return;
        if (!elapsed(playerData.lastInLiquid, 1000L) || !elapsed(playerData.lastNearPistonExtend, 1500L)
                || player.isInsideVehicle() || player.getAllowFlight()) return;
        // The 0.005 over the 0.15 cap absorbs rounding: -0.16 counts, -0.154 does not.
        if (playerData.deltaY < -0.15 - 0.005) {
            // The buffer is zero after a flag, so three too-fast moves with no decay between them
            // are needed: 1, 2, then 3 > 2.0.
            if (++playerData.verbose.motionM > 2.0) {
                flag(player, "deltaY=" + playerData.deltaY);
                playerData.verbose.motionM = 0.0;
            }
        } else if (playerData.verbose.motionM > 0.0) {
            // A clean move takes off only half a step, so one offense after each clean move still
            // grows the buffer by 0.5 a pair.
            playerData.verbose.motionM -= 0.5;
        }
    }
}
