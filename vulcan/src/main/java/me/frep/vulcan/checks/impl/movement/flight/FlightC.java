/*
 * Handles each position packet for one player and compares the fall it reports with the fall
 * gravity would give from the previous move. Only moves where both this tick and the last one are
 * downward and off the ground are judged, and only outside a long list of exemptions. Moves that
 * fall too slowly raise a verbose buffer, which then leads to flags; moves that match gravity
 * lower it.
 */
package me.frep.vulcan.checks.impl.movement.flight;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Catches gliding: a fall that does not speed up as gravity makes it, (v - 0.08) * 0.98 a tick.
 */
public class FlightC extends Check {
    public FlightC() {
        super("FlightC", "Flight (Type C)", CheckType.MOVEMENT, true, true, false, 8, 1);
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
        // The packet's signed move, and the one before from the last move event.
        final double deltaY = playerData.deltaY;
        // This is taken from the location data of the previous move, not from this packet.
        final double lastDeltaY = playerData.loc.toY - playerData.loc.fromY;
        // Requiring both moves to fall and neither tick on ground keeps landings, jump peaks and
        // take-offs out of the formula.
        if (playerData.state.isOnGround || playerData.state.wasOnGround || deltaY >= 0.0 || lastDeltaY >= 0.0
                || !elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastWorldChange, 2500L)
                || !elapsed(playerData.lastTeleport, 1500L) || !elapsed(playerData.lastServerPosition, 1500L)
                || !elapsed(playerData.lastAllowFlight, 2000L) || !elapsed(playerData.lastToggleFlight, 2000L)
                || playerData.flyingTicks > 0 || !elapsed(playerData.lastGlide, 2000L)
                || player.isInsideVehicle() || playerData.loc.isNearBoatB || !elapsed(playerData.lastVelocity, 2000L)
                || !elapsed(playerData.lastInLiquid, 1000L) || playerData.loc.isNearLiquid1
                || playerData.loc.isNearClimbable1 || playerData.loc.isInWeb || playerData.loc.isNearWeb1
                || playerData.loc.isNearScaffolding1 || playerData.loc.isNearHoney1 || playerData.loc.isNearHoney2
                || !elapsed(playerData.lastSlowFalling, 2000L) || !elapsed(playerData.lastLevitation, 2000L)
                || !elapsed(playerData.loc.lastInBubbleColumn, 2000L)) {
            // Exempted packets leave the buffer as it is.
            return;
        }
        // If lastDeltaY is -0.5, the expected move is (-0.5 - 0.08) * 0.98 = -0.5684. A reported
        // -0.5 is then 0.0684 above it and counts.
        final double expected = (lastDeltaY - 0.08) * 0.98;
        // Only a fall slower than expected counts. A faster fall never adds to the buffer.
        if (deltaY - expected > 0.03) {
            // Counting up from 0, the fifth slow fall flags, and later ones keep flagging until
            // clean moves lower the buffer to 4.0 or below.
            if (++playerData.verbose.flightC > 4.0) {
                flag(player, "deltaY=" + deltaY + " expected=" + expected);
            }
        } else if (playerData.verbose.flightC > 0.0) {
            // Two clean moves undo one slow fall.
            playerData.verbose.flightC -= 0.5;
        }
    }
}
