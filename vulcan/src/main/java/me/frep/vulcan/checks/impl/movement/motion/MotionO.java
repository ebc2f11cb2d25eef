/*
 * On each position packet, compares this move's drop with the drop gravity gives after the
 * previous move, read from playerData.loc as toY minus fromY. It checks only two airborne, falling
 * moves, outside grace windows and away from surroundings that slow a fall. A move that falls
 * short of the prediction by more than 0.03 feeds a buffer in playerData.verbose, and the fourth
 * such move without enough decay flags and resets it.
 */
package me.frep.vulcan.checks.impl.movement.motion;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Catches falling slower than gravity (glide): each falling tick must drop at least
 * (lastDeltaY - 0.08) * 0.98.
 */
public class MotionO extends Check {
    public MotionO() {
        super("MotionO", "Motion (Type O)", CheckType.MOVEMENT, true, true, false, 15, 1);
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        if (!isPosition(event)) return;
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        // loc holds the endpoints of the last move event, so this is the previous vertical move.
        final double lastDeltaY = playerData.loc.toY - playerData.loc.fromY;
        // Two falling moves in the air; a landing move is cut short by the ground.
        if (playerData.state.isOnGround || playerData.state.wasOnGround || lastDeltaY >= 0.0 || playerData.deltaY >= 0.0) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 2500L) || !elapsed(playerData.lastPearl, 1000L)
                || !elapsed(playerData.lastVelocity, 2000L) || !elapsed(playerData.vel.lastVelocity, 2000L)) return;
        // Blocks and effects that slow a fall.
        if (playerData.loc.isNearClimbable1 || playerData.loc.isNearWeb1 || playerData.loc.isNearHoney1
                || playerData.loc.isNearScaffolding1 || playerData.loc.isNearBush2 || !elapsed(playerData.lastInLiquid, 1000L)
                || playerData.loc.isNearLiquid1 || !elapsed(playerData.lastSlowFalling, 2000L)
                || !elapsed(playerData.lastLevitation, 2000L) || !elapsed(playerData.lastGlide, 2000L)
                || !elapsed(playerData.lastRiptide, 2000L) || player.isInsideVehicle() || player.getAllowFlight()) return;
        // Example: a last move of -0.0784 predicts (-0.0784 - 0.08) * 0.98 = -0.1552, so a move of
        // -0.12 is above -0.1252 and counts.
        final double predicted = (lastDeltaY - 0.08) * 0.98;
        if (playerData.deltaY > predicted + 0.03) {
            if (++playerData.verbose.motionO > 3.0) {
                flag(player, "deltaY=" + playerData.deltaY + " predicted=" + predicted);
                playerData.verbose.motionO = 0.0;
            }
        } else if (playerData.verbose.motionO > 0.0) {
            // With a decay of a quarter step, four clean moves undo one offense.
            playerData.verbose.motionO -= 0.25;
        }
    }
}
