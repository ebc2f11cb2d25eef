/*
 * On each position packet between two airborne moves, compares the previous vertical move, read
 * from playerData.loc as toY minus fromY, with this one. A drop of more than 0.05 followed by a
 * rise of more than 0.01 feeds a buffer in playerData.verbose, which flags on its second hit.
 * Moves in the grace windows after joins, teleports, pearls and velocity, or near lifting
 * surroundings, are skipped.
 */
package me.frep.vulcan.checks.impl.movement.motion;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Catches going up again after a fall has begun, without touching the ground (air jump, fly):
 * only gravity acts on a falling player in the air.
 */
public class MotionR extends Check {
    public MotionR() {
        super("MotionR", "Motion (Type R)", CheckType.MOVEMENT, true, true, false, 10, 1);
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        if (!isPosition(event)) return;
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        // Both moves must be airborne, so a jump from the ground never counts as a rise after a
        // fall.
        if (playerData.state.isOnGround || playerData.state.wasOnGround) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 2500L) || !elapsed(playerData.lastPearl, 1000L)
                || !elapsed(playerData.lastVelocity, 2000L) || !elapsed(playerData.vel.lastVelocity, 2000L)) return;
        // What lifts a falling player: climbables, scaffolding, liquids, bubble columns, slime, beds,
        // pistons, levitation, elytra and riptide.
        if (playerData.loc.isNearClimbable1 || playerData.loc.isNearScaffolding1 || playerData.loc.isNearWeb1
                || !elapsed(playerData.lastInLiquid, 1000L) || playerData.loc.isNearLiquid1
                || !elapsed(playerData.loc.lastInBubbleColumn, 2000L) || !elapsed(playerData.lastOnSlime, 1000L)
                || playerData.loc.isNearBed1 || !elapsed(playerData.lastNearPistonExtend, 1500L)
                || !elapsed(playerData.lastLevitation, 2000L) || !elapsed(playerData.lastGlide, 2000L)
                || !elapsed(playerData.lastRiptide, 2000L) || player.isInsideVehicle() || player.getAllowFlight()) return;
        final double lastDeltaY = playerData.loc.toY - playerData.loc.fromY;
        // Example: a last move of -0.0784 followed by +0.02 counts, while a last move of -0.03
        // near the top of a jump is too small to count.
        if (lastDeltaY < -0.05 && playerData.deltaY > 0.01) {
            if (++playerData.verbose.motionR > 1.0) {
                flag(player, "deltaY=" + playerData.deltaY + " lastDeltaY=" + lastDeltaY);
                playerData.verbose.motionR = 0.0;
            }
        } else if (playerData.verbose.motionR > 0.0) {
            // Decay is slow: one hit fades only after twenty clean moves, so a second hit within
            // that span flags.
            playerData.verbose.motionR -= 0.05;
        }
    }
}
