package me.frep.vulcan.checks.impl.movement.speed;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilCheck;
import me.frep.vulcan.utilities.UtilPlayer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Catches walking over soul sand or through a cobweb without being slowed by it.
 */
public class SpeedG extends Check {
    public SpeedG() {
        super("SpeedG", "Speed (Type G)", CheckType.MOVEMENT, false, true, false, 15, 1);
    }

    // Runs before the movement processor, so loc still tells where this move began and what the
    // last move was: the block slows the move that starts on it.
    @EventHandler(priority = EventPriority.LOWEST)
    public void onMove(final PlayerMoveEvent event) {
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        final boolean inWeb = playerData.loc.isInWeb;
        if (!inWeb && !playerData.loc.isOnSoulSand) return;
        // On the ground before and after the move, so no jump boost is in it.
        if (!playerData.state.isOnGround || !playerData.state.wasOnGround) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 1000L)
                || !elapsed(playerData.lastPearl, 1000L) || !elapsed(playerData.lastWorldChange, 2500L)
                || !elapsed(playerData.vel.lastVelocity, 2000L) || !elapsed(playerData.lastExplosionDamage, 2000L)
                || !elapsed(playerData.lastBowBoost, 2000L) || !elapsed(playerData.lastInLiquid, 1000L)
                || !elapsed(playerData.lastSoulSpeed, 1000L) || !elapsed(playerData.lastBootsAttribute, 2500L)
                || !elapsed(playerData.lastNearPistonExtend, 1000L) || !elapsed(playerData.lastDismount, 1000L)
                || player.getAllowFlight() || player.isInsideVehicle() || player.getWalkSpeed() > 0.2F) return;
        final double last = playerData.loc.deltaXZ;
        final double deltaXZ = UtilCheck.getDeltaXZ(event.getFrom(), event.getTo());
        final double push = 0.13 * (1 + 0.2 * UtilPlayer.getSpeed(player));
        // Soul sand keeps 40% of the speed after each move on it; a web lets a quarter of the move
        // through. Friction keeps at most 91% besides.
        final double predicted = inWeb ? (last * 0.91 + push) * 0.25 : last * 0.4 * 0.91 + push;
        if (deltaXZ > predicted + 0.01) {
            flag(player, "speed=" + deltaXZ + " predicted=" + predicted + " web=" + inWeb);
        }
    }
}
