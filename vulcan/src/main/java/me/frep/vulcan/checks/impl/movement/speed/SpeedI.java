package me.frep.vulcan.checks.impl.movement.speed;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilPlayer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Catches speeding up on landing beyond what the ground push adds to the speed carried down.
 */
public class SpeedI extends Check {
    public SpeedI() {
        super("SpeedI", "Speed (Type I)", CheckType.MOVEMENT, false, true, false, 15, 1);
    }

    @EventHandler
    public void onMove(final PlayerMoveEvent event) {
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        // The first ground moves after a landing; the landing move itself (one ground packet) is
        // still made in the air.
        if (!playerData.state.isOnGround || playerData.groundTicks < 2 || playerData.groundTicks > 5) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 1000L)
                || !elapsed(playerData.lastWorldChange, 2500L) || !elapsed(playerData.vel.lastVelocity, 2000L)
                || !elapsed(playerData.lastExplosionDamage, 2000L) || !elapsed(playerData.lastBowBoost, 2000L)
                || !elapsed(playerData.lastInLiquid, 1000L) || !elapsed(playerData.lastOnIce, 1500L)
                || !elapsed(playerData.lastOnSlime, 1500L) || !elapsed(playerData.lastSoulSpeed, 1000L)
                || !elapsed(playerData.lastBootsAttribute, 2500L) || !elapsed(playerData.lastRiptide, 2000L)
                || !elapsed(playerData.lastGlide, 2000L) || !elapsed(playerData.lastNearPistonExtend, 1000L)
                || !elapsed(playerData.lastDismount, 1000L) || player.getAllowFlight()
                || player.isInsideVehicle() || player.getWalkSpeed() > 0.2F) return;
        // The move after the landing keeps 91% of the air speed, later ones 54.6% as ground
        // friction takes over; each adds at most the sprinting push (20% more a speed level).
        final double friction = playerData.groundTicks == 2 ? 0.91 : 0.546;
        final double push = 0.13 * (1 + 0.2 * UtilPlayer.getSpeed(player));
        final double predicted = playerData.loc.lastDeltaXZ * friction + push;
        final double deltaXZ = playerData.loc.deltaXZ;
        if (deltaXZ > predicted + 0.02) {
            flag(player, "speed=" + deltaXZ + " predicted=" + predicted + " ground=" + playerData.groundTicks);
        }
    }
}
