package me.frep.vulcan.checks.impl.movement.speed;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilPlayer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Catches moving on ice, or jumping off it, faster than its low friction allows.
 */
public class SpeedE extends Check {
    public SpeedE() {
        super("SpeedE", "Speed (Type E)", CheckType.MOVEMENT, false, true, false, 15, 1);
    }

    @EventHandler
    public void onMove(final PlayerMoveEvent event) {
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        // On ice now or at the end of one of the two moves before, as after jumping off it.
        if (!playerData.loc.isOnIce && !playerData.loc.wasOnIce && !playerData.loc.wasWasOnIce) return;
        // A ceiling over ice lets the jumps chain into much higher speeds.
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 1000L)
                || !elapsed(playerData.lastWorldChange, 2500L) || !elapsed(playerData.vel.lastVelocity, 2000L)
                || !elapsed(playerData.lastExplosionDamage, 2000L) || !elapsed(playerData.lastBowBoost, 2000L)
                || !elapsed(playerData.lastInLiquid, 1000L) || !elapsed(playerData.lastBelowBlock, 1000L)
                || !elapsed(playerData.lastOnSlime, 1500L) || !elapsed(playerData.lastBootsAttribute, 2500L)
                || !elapsed(playerData.lastRiptide, 2000L) || !elapsed(playerData.lastGlide, 2000L)
                || !elapsed(playerData.lastNearPistonExtend, 1000L) || !elapsed(playerData.lastDismount, 1000L)
                || playerData.loc.isNearStair1 || playerData.loc.isNearSlab1 || player.getAllowFlight()
                || player.isInsideVehicle() || player.getWalkSpeed() > 0.2F) return;
        final int speed = UtilPlayer.getSpeed(player);
        // A speed effect that just ran out leaves its speed for a few moves.
        if (speed == 0 && playerData.sinceSpeedTicks < 20) return;
        // Ice keeps 98% of the speed instead of 60%, so sprint jumps on it reach about twice the
        // ground speed: some 0.58 a tick, 0.66 when each jump lands a block higher.
        final double limit = 0.72 + 0.03 * speed;
        final double deltaXZ = playerData.loc.deltaXZ;
        if (deltaXZ > limit) {
            flag(player, "speed=" + deltaXZ + " limit=" + limit);
        }
    }
}
