package me.frep.vulcan.checks.impl.movement.speed;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilPlayer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Catches a jump that throws the player further forward than a sprint jump can.
 */
public class SpeedD extends Check {
    public SpeedD() {
        super("SpeedD", "Speed (Type D)", CheckType.MOVEMENT, false, true, false, 15, 1);
    }

    @EventHandler
    public void onMove(final PlayerMoveEvent event) {
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        // The jump tick: on the ground before this move, rising and in the air after it.
        if (!playerData.state.wasOnGround || playerData.state.isOnGround
                || playerData.loc.toY <= playerData.loc.fromY) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 1000L)
                || !elapsed(playerData.lastWorldChange, 2500L) || !elapsed(playerData.vel.lastVelocity, 2000L)
                || !elapsed(playerData.lastExplosionDamage, 2000L) || !elapsed(playerData.lastBowBoost, 2000L)
                || !elapsed(playerData.lastInLiquid, 1000L) || !elapsed(playerData.lastOnSlime, 1500L)
                || !elapsed(playerData.lastSoulSpeed, 1000L) || !elapsed(playerData.lastBootsAttribute, 2500L)
                || !elapsed(playerData.lastRiptide, 2000L) || !elapsed(playerData.lastGlide, 2000L)
                || !elapsed(playerData.lastNearPistonExtend, 1000L) || !elapsed(playerData.lastDismount, 1000L)
                || player.getAllowFlight() || player.isInsideVehicle() || player.getWalkSpeed() > 0.2F) return;
        // A jump keeps at most 91% of the last move, then adds the sprinting push of the ground
        // (0.13, 20% more a speed level) and the 0.2 boost of a sprint jump.
        final double push = 0.13 * (1 + 0.2 * UtilPlayer.getSpeed(player));
        final double predicted = playerData.loc.lastDeltaXZ * 0.91 + push + 0.2;
        final double deltaXZ = playerData.loc.deltaXZ;
        if (deltaXZ > predicted + 0.02) {
            flag(player, "speed=" + deltaXZ + " predicted=" + predicted);
        }
    }
}
