/*
 * Handles each position packet for one player and looks for a rise that comes straight after a
 * fall while the player stays in the air. Players are skipped if recently boosted by fireworks,
 * fishing rods, velocity, slime, pistons or riptide, or if they are near climbables or liquid. A
 * counted turn raises a verbose buffer. Clean moves drain it very slowly, so rare repeats still
 * add up to a flag.
 */
package me.frep.vulcan.checks.impl.movement.flight;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Catches air jumps: rising again in mid-air right after falling, without touching the ground.
 */
public class FlightE extends Check {
    public FlightE() {
        super("FlightE", "Flight (Type E)", CheckType.MOVEMENT, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (!isPosition(event)) {
            return;
        }
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) {
            return;
        }
        // Each of these can reverse a fall in mid-air by itself, so any recent one skips the
        // packet and leaves the buffer untouched.
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastWorldChange, 2500L)
                || !elapsed(playerData.lastTeleport, 1500L) || !elapsed(playerData.lastServerPosition, 1500L)
                || !elapsed(playerData.lastAllowFlight, 2000L) || !elapsed(playerData.lastToggleFlight, 2000L)
                || playerData.flyingTicks > 0 || !elapsed(playerData.lastGlide, 2000L) || !elapsed(playerData.lastFirework, 2000L)
                || player.isInsideVehicle() || !elapsed(playerData.lastDismount, 1000L) || playerData.loc.isNearBoatB
                || !elapsed(playerData.lastVelocity, 2000L) || !elapsed(playerData.vel.lastVelocity, 2000L)
                || !elapsed(playerData.lastInLiquid, 1000L) || playerData.loc.isNearLiquid1
                || playerData.loc.isNearClimbable1 || playerData.loc.isNearWeb1 || playerData.loc.isNearScaffolding1
                || !elapsed(playerData.lastOnSlime, 2000L) || playerData.loc.isNearSlime2 || playerData.loc.isNearPiston1
                || !elapsed(playerData.lastLevitation, 2000L) || !elapsed(playerData.loc.lastInBubbleColumn, 2000L)
                || !elapsed(playerData.lastRiptide, 2000L) || !elapsed(playerData.lastPulledByFishingRod, 2000L)) {
            return;
        }
        // Gravity only slows a rise and speeds a fall: turning from a fall to a rise needs the
        // ground, and a jump off it resets the air ticks.
        final double lastDeltaY = playerData.loc.toY - playerData.loc.fromY;
        // Requiring airTicks above 1 leaves out the tick that leaves the ground. For example, a
        // last move of -0.0784 followed by +0.2 on air tick 5 counts.
        if (playerData.airTicks > 1 && lastDeltaY < 0.0 && playerData.deltaY > 0.0) {
            // From 0 the first counted turn reaches 1.0 and does not flag, and the second reaches
            // 2.0 and flags.
            if (++playerData.verbose.flightE > 1.0) {
                flag(player, "deltaY=" + playerData.deltaY + " lastDeltaY=" + lastDeltaY);
            }
        } else if (playerData.verbose.flightE > 0.0) {
            // It takes twenty clean moves to undo one counted turn.
            playerData.verbose.flightE -= 0.05;
        }
    }
}
