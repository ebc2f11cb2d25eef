package me.frep.vulcan.checks.impl.movement.motion;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilPlayer;
import me.frep.vulcan.utilities.values.Values;

import org.bukkit.entity.Player;

/**
 * Catches a take-off higher than a jump (high jump): the first tick off the ground rises more than
 * 0.42, plus 0.1 a jump boost level.
 */
public class MotionA extends Check {
    public MotionA() {
        super("MotionA", "Motion (Type A)", CheckType.MOVEMENT, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        if (!isPosition(event)) return;
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        // Only the tick that leaves the ground going up, where a jump sets the motion.
        if (!playerData.state.wasOnGround || playerData.state.isOnGround || playerData.deltaY <= 0.0) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 2500L)
                || !elapsed(playerData.lastVelocity, 2000L) || !elapsed(playerData.vel.lastVelocity, 2000L)) return;
        // Slime, beds, pistons, levitation, riptide, liquids and vehicles lift a player higher.
        if (!elapsed(playerData.lastOnSlime, 1000L) || playerData.loc.isNearBed1 || !elapsed(playerData.lastNearPistonExtend, 1500L)
                || !elapsed(playerData.lastLevitation, 2000L) || !elapsed(playerData.lastRiptide, 2000L)
                || !elapsed(playerData.lastInLiquid, 1000L) || !elapsed(playerData.loc.lastInBubbleColumn, 2000L)
                || player.isInsideVehicle() || !elapsed(playerData.lastDismount, 1000L) || player.getAllowFlight()) return;
        final int boost = UtilPlayer.getJumpBoost(player);
        final double jump = Values.MAX_JUMP_HEIGHT + 0.1 * boost;
        // A jump into a block up to 0.6 high steps onto it in the same tick.
        final double limit = playerData.loc.blocksAround ? Math.max(jump, 0.6) : jump;
        if (playerData.deltaY > limit + 0.001) {
            flag(player, "deltaY=" + playerData.deltaY + " limit=" + limit);
        }
    }
}
