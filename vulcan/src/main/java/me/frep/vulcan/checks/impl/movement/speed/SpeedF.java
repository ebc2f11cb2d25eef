package me.frep.vulcan.checks.impl.movement.speed;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilPlayer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Catches moving under a block faster than jumping into the ceiling allows.
 */
public class SpeedF extends Check {
    public SpeedF() {
        super("SpeedF", "Speed (Type F)", CheckType.MOVEMENT, false, true, false, 15, 1);
    }

    @EventHandler
    public void onMove(final PlayerMoveEvent event) {
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        if (elapsed(playerData.lastBelowBlock, 1000L)) return;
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
        // Jumping into a ceiling lands after two or three ticks, so each sprint jump keeps more of
        // the last: about 0.69 a tick under a two-block gap, 0.71 under a trapdoor.
        final double limit = 0.75 + 0.06 * speed;
        final double deltaXZ = playerData.loc.deltaXZ;
        if (deltaXZ > limit) {
            flag(player, "speed=" + deltaXZ + " limit=" + limit);
        }
    }
}
