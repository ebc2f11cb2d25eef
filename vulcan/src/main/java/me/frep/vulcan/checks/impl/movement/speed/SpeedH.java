package me.frep.vulcan.checks.impl.movement.speed;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilPlayer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Catches moving on the ground at sprinting speed without sprinting.
 */
public class SpeedH extends Check {
    public SpeedH() {
        super("SpeedH", "Speed (Type H)", CheckType.MOVEMENT, false, true, false, 15, 1);
    }

    @EventHandler
    public void onMove(final PlayerMoveEvent event) {
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        // After six ground packets the speed brought down from a jump has worn off.
        if (!playerData.state.isOnGround || playerData.groundTicks <= 6 || playerData.state.isSprinting) return;
        // Sprint speed takes a few moves to die down after sprinting stops.
        if (!elapsed(playerData.lastToggleSprint, 1000L)) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 1000L)
                || !elapsed(playerData.lastWorldChange, 2500L) || !elapsed(playerData.vel.lastVelocity, 2000L)
                || !elapsed(playerData.lastExplosionDamage, 2000L) || !elapsed(playerData.lastBowBoost, 2000L)
                || !elapsed(playerData.lastInLiquid, 1000L) || !elapsed(playerData.lastOnIce, 1500L)
                || !elapsed(playerData.lastOnSlime, 1500L) || !elapsed(playerData.lastSoulSpeed, 1000L)
                || !elapsed(playerData.lastBootsAttribute, 2500L) || !elapsed(playerData.lastRiptide, 2000L)
                || !elapsed(playerData.lastGlide, 2000L) || !elapsed(playerData.lastNearPistonExtend, 1000L)
                || !elapsed(playerData.lastDismount, 1000L) || player.getAllowFlight()
                || player.isInsideVehicle() || player.getWalkSpeed() > 0.2F) return;
        final int speed = UtilPlayer.getSpeed(player);
        // A speed effect that just ran out leaves its speed for a few moves.
        if (speed == 0 && playerData.sinceSpeedTicks < 20) return;
        // Walking pushes 0.1 a tick against a friction that keeps 54.6%, settling at 0.22; each
        // speed level adds 20%.
        final double limit = 0.2203 * (1 + 0.2 * speed) + 0.03;
        final double deltaXZ = playerData.loc.deltaXZ;
        if (deltaXZ > limit) {
            flag(player, "speed=" + deltaXZ + " limit=" + limit);
        }
    }
}
