package me.frep.vulcan.checks.impl.movement.speed;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Catches keeping or gaining speed in the air beyond what air friction and air control allow.
 */
public class SpeedC extends Check {
    public SpeedC() {
        super("SpeedC", "Speed (Type C)", CheckType.MOVEMENT, false, true, false, 10, 1);
    }

    @EventHandler
    public void onMove(final PlayerMoveEvent event) {
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        // The move began and ended in the air.
        if (playerData.state.isOnGround || playerData.state.wasOnGround) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 1000L)
                || !elapsed(playerData.lastWorldChange, 2500L) || !elapsed(playerData.vel.lastVelocity, 2000L)
                || !elapsed(playerData.lastExplosionDamage, 2000L) || !elapsed(playerData.lastBowBoost, 2000L)
                || !elapsed(playerData.lastInLiquid, 1000L) || !elapsed(playerData.lastRiptide, 2000L)
                || !elapsed(playerData.lastGlide, 2000L) || !elapsed(playerData.lastNearPistonExtend, 1000L)
                || !elapsed(playerData.lastOnSlime, 1500L) || !elapsed(playerData.lastDismount, 1000L)
                || player.getAllowFlight() || player.isInsideVehicle()) return;
        // Air friction keeps at most 91% of the last move (less after a ground tick), and the keys
        // add at most 0.026 while sprinting; a speed effect does not act in the air.
        final double predicted = playerData.loc.lastDeltaXZ * 0.91 + 0.026;
        final double deltaXZ = playerData.loc.deltaXZ;
        if (deltaXZ > predicted + 0.001) {
            if (++playerData.verbose.speedC > 4) {
                flag(player, "speed=" + deltaXZ + " predicted=" + predicted);
                playerData.verbose.speedC = 2;
            }
        } else if (playerData.verbose.speedC > 0) {
            playerData.verbose.speedC -= 0.25;
        }
    }
}
