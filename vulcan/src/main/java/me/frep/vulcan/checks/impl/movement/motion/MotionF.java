package me.frep.vulcan.checks.impl.movement.motion;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Catches the same vertical move repeated in the air (glide, spider, fly up or down at a fixed
 * speed): gravity changes an airborne player's vertical speed every tick.
 */
public class MotionF extends Check {
    public MotionF() {
        super("MotionF", "Motion (Type F)", CheckType.MOVEMENT, true, true, false, 15, 1);
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        if (!isPosition(event)) return;
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        // Three packets in the air, so the last three moves were airborne.
        if (playerData.state.isOnGround || playerData.airTicks < 3) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 2500L)
                || !elapsed(playerData.lastVelocity, 2000L) || !elapsed(playerData.vel.lastVelocity, 2000L)) return;
        // Climbables, webs, honey, scaffolding and liquids hold a steady speed; levitation and slow
        // falling settle on one.
        if (playerData.loc.isNearClimbable1 || playerData.loc.isNearWeb1 || playerData.loc.isNearHoney1
                || playerData.loc.isNearScaffolding1 || !elapsed(playerData.lastInLiquid, 1000L) || playerData.loc.isNearLiquid1
                || !elapsed(playerData.lastLevitation, 2000L) || !elapsed(playerData.lastSlowFalling, 2000L)
                || !elapsed(playerData.lastGlide, 2000L) || !elapsed(playerData.lastRiptide, 2000L)
                || player.isInsideVehicle() || player.getAllowFlight()) return;
        final double deltaY = playerData.deltaY;
        final double lastDeltaY = playerData.loc.toY - playerData.loc.fromY;
        // Near the 3.92 fall speed consecutive moves differ by little, so faster moves are left out.
        final boolean repeated = Math.abs(deltaY) > 0.01 && Math.abs(deltaY) < 3.5 && Math.abs(deltaY - lastDeltaY) < 0.001
                && Math.abs(Math.abs(deltaY) - playerData.loc.lastDeltaY) < 0.001;
        if (repeated) {
            if (++playerData.verbose.motionF > 2.0) {
                flag(player, "deltaY=" + deltaY + " lastDeltaY=" + lastDeltaY);
                playerData.verbose.motionF = 0.0;
            }
        } else if (playerData.verbose.motionF > 0.0) {
            playerData.verbose.motionF -= 0.5;
        }
    }
}
