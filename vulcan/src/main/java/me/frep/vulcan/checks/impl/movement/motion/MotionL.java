package me.frep.vulcan.checks.impl.movement.motion;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Catches climbing a ladder or vine faster than the game lifts a player (fast ladder): about 0.1176
 * a tick once a jump's own motion is spent.
 */
public class MotionL extends Check {
    public MotionL() {
        super("MotionL", "Motion (Type L)", CheckType.MOVEMENT, true, true, false, 10, 1);
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        if (!isPosition(event)) return;
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        // Ten air ticks spend a jump's motion, even with jump boost III.
        if (!playerData.loc.onClimbable || playerData.state.isOnGround || playerData.airTicks <= 10) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 2500L)
                || !elapsed(playerData.lastVelocity, 2000L) || !elapsed(playerData.vel.lastVelocity, 2000L)) return;
        if (!elapsed(playerData.lastInLiquid, 1000L) || !elapsed(playerData.lastLevitation, 2000L)
                || !elapsed(playerData.lastNearPistonExtend, 1500L) || player.isInsideVehicle() || player.getAllowFlight()) return;
        if (playerData.deltaY > 0.1176 + 0.005) {
            if (++playerData.verbose.motionL > 3.0) {
                flag(player, "deltaY=" + playerData.deltaY);
                playerData.verbose.motionL = 0.0;
            }
        } else if (playerData.verbose.motionL > 0.0) {
            playerData.verbose.motionL -= 0.5;
        }
    }
}
