package me.frep.vulcan.checks.impl.movement.speed;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilPlayer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Catches sneaking along the ground without the sneaking slowdown.
 */
public class SpeedJ extends Check {
    public SpeedJ() {
        super("SpeedJ", "Speed (Type J)", CheckType.MOVEMENT, false, true, false, 10, 1);
    }

    @EventHandler
    public void onMove(final PlayerMoveEvent event) {
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        // Three ground packets in a row: ground friction acted on the last move too.
        if (!playerData.state.isSneaking || !playerData.state.isOnGround || playerData.groundTicks < 3) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 1000L)
                || !elapsed(playerData.lastWorldChange, 2500L) || !elapsed(playerData.vel.lastVelocity, 2000L)
                || !elapsed(playerData.lastExplosionDamage, 2000L) || !elapsed(playerData.lastBowBoost, 2000L)
                || !elapsed(playerData.lastInLiquid, 1000L) || !elapsed(playerData.lastOnIce, 1500L)
                || !elapsed(playerData.lastOnSlime, 1500L) || !elapsed(playerData.lastSoulSpeed, 1000L)
                || !elapsed(playerData.lastBootsAttribute, 2500L) || !elapsed(playerData.lastNearPistonExtend, 1000L)
                || !elapsed(playerData.lastDismount, 1000L) || player.getAllowFlight()
                || player.isInsideVehicle() || player.getWalkSpeed() > 0.2F) return;
        // Sneaking cuts the keys to 30% (42% diagonally) of the 0.13 sprinting push, and ground
        // friction keeps 54.6% of the last move. The first move after sneaking starts may still be
        // unslowed, which the buffer absorbs.
        final double push = 0.13 * 0.425 * (1 + 0.2 * UtilPlayer.getSpeed(player));
        final double predicted = playerData.loc.lastDeltaXZ * 0.546 + push;
        final double deltaXZ = playerData.loc.deltaXZ;
        if (deltaXZ > predicted + 0.01) {
            if (++playerData.verbose.speedJ > 3) {
                flag(player, "speed=" + deltaXZ + " predicted=" + predicted);
                playerData.verbose.speedJ = 1;
            }
        } else if (playerData.verbose.speedJ > 0) {
            playerData.verbose.speedJ -= 0.5;
        }
    }
}
