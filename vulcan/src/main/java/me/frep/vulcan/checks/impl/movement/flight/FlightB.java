package me.frep.vulcan.checks.impl.movement.flight;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilTime;

import org.bukkit.entity.Player;

/**
 * Catches hovering: holding one height in the air, which gravity allows for no more than one tick
 * at the top of a jump.
 */
public class FlightB extends Check {
    public FlightB() {
        super("FlightB", "Flight (Type B)", CheckType.MOVEMENT, true, true, false, 8, 1);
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
        // This move and the one before both (almost) level, with nothing solid under or beside.
        final boolean hovering = !playerData.state.isOnGround && playerData.airTicks > 1 && playerData.loc.isInAir
                && Math.abs(playerData.deltaY) < 0.01 && playerData.loc.deltaY < 0.01;
        if (!hovering || !elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastWorldChange, 2500L)
                || !elapsed(playerData.lastTeleport, 1500L) || !elapsed(playerData.lastServerPosition, 1500L)
                || !elapsed(playerData.lastAllowFlight, 2000L) || !elapsed(playerData.lastToggleFlight, 2000L)
                || playerData.flyingTicks > 0 || !elapsed(playerData.lastGlide, 2000L)
                || player.isInsideVehicle() || playerData.loc.isNearBoatB || !elapsed(playerData.lastVelocity, 2000L)
                || !elapsed(playerData.lastInLiquid, 1000L) || playerData.loc.isNearLiquid1
                || playerData.loc.isNearClimbable1 || playerData.loc.isInWeb || playerData.loc.isNearWeb1
                || playerData.loc.isNearScaffolding1 || playerData.loc.isNearHoney1 || playerData.loc.isNearShulker
                || !elapsed(playerData.lastLevitation, 2000L) || !elapsed(playerData.lastSlowFalling, 2000L)
                || !elapsed(playerData.loc.lastInBubbleColumn, 2000L) || !elapsed(playerData.lastBelowBlock, 1000L)) {
            playerData.verbose.flightB = 0.0;
            return;
        }
        // flightBHover is when this hover began; it must last half a second (ten ticks) to flag.
        if (playerData.verbose.flightB == 0.0) {
            playerData.flightBHover = UtilTime.timeNow();
        }
        if (++playerData.verbose.flightB > 5.0 && elapsed(playerData.flightBHover, 500L)) {
            flag(player, "deltaY=" + playerData.deltaY + " airTicks=" + playerData.airTicks);
        }
    }
}
