package me.frep.vulcan.checks.impl.movement.speed;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilPlayer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Catches moving through the air faster than a sprint jump carries a player.
 */
public class SpeedB extends Check {
    public SpeedB() {
        super("SpeedB", "Speed (Type B)", CheckType.MOVEMENT, false, true, false, 10, 1);
    }

    @EventHandler
    public void onMove(final PlayerMoveEvent event) {
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        // Two air packets in a row, so the jump tick itself (Type D) is left out.
        if (playerData.state.isOnGround || playerData.state.wasOnGround) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 1000L)
                || !elapsed(playerData.lastWorldChange, 2500L) || !elapsed(playerData.vel.lastVelocity, 2000L)
                || !elapsed(playerData.lastExplosionDamage, 2000L) || !elapsed(playerData.lastBowBoost, 2000L)
                || !elapsed(playerData.lastInLiquid, 1000L) || !elapsed(playerData.lastDolphinsGrace, 2000L)
                || !elapsed(playerData.lastOnIce, 1500L) || !elapsed(playerData.lastOnSlime, 1500L)
                || !elapsed(playerData.lastBelowBlock, 1000L) || !elapsed(playerData.lastSoulSpeed, 1000L)
                || !elapsed(playerData.lastBootsAttribute, 2500L) || !elapsed(playerData.lastRiptide, 2000L)
                || !elapsed(playerData.lastGlide, 2000L) || !elapsed(playerData.lastNearPistonExtend, 1000L)
                || !elapsed(playerData.lastDismount, 1000L) || playerData.loc.isNearStair1
                || playerData.loc.isNearSlab1 || player.getAllowFlight() || player.isInsideVehicle()
                || player.getWalkSpeed() > 0.2F) return;
        final int speed = UtilPlayer.getSpeed(player);
        // A speed effect that just ran out leaves its speed for a few moves.
        if (speed == 0 && playerData.sinceSpeedTicks < 20) return;
        // A sprint jump of about 0.61 keeps 0.546 of it after the jump tick and gains 0.026:
        // about 0.36, a little more when jumping up blocks cuts the jumps short.
        final double limit = 0.39 + 0.03 * speed;
        final double deltaXZ = playerData.loc.deltaXZ;
        if (deltaXZ > limit) {
            if (++playerData.verbose.speedB > 3) {
                flag(player, "speed=" + deltaXZ + " limit=" + limit + " air=" + playerData.airTicks);
                playerData.verbose.speedB = 1;
            }
        } else if (playerData.verbose.speedB > 0) {
            playerData.verbose.speedB -= 0.25;
        }
    }
}
