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
 * Catches rising higher above the last support than a whole jump reaches (high jump, weak gravity):
 * 1.2522 blocks, more with jump boost.
 */
public class MotionQ extends Check {
    public MotionQ() {
        super("MotionQ", "Motion (Type Q)", CheckType.MOVEMENT, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        if (!isPosition(event)) return;
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        final double y = playerData.lastYY;
        // lastY is the height of the last ground, or of the last place where something else moved the player.
        if (playerData.state.isOnGround || !elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 2500L)
                || !elapsed(playerData.lastPearl, 1000L) || !elapsed(playerData.lastVelocity, 2000L)
                || !elapsed(playerData.vel.lastVelocity, 2000L) || playerData.loc.isNearClimbable1
                || playerData.loc.isNearScaffolding1 || !elapsed(playerData.lastInLiquid, 1000L) || playerData.loc.isNearLiquid1
                || !elapsed(playerData.loc.lastInBubbleColumn, 2000L) || !elapsed(playerData.lastOnSlime, 3000L)
                || playerData.loc.isNearBed1 || !elapsed(playerData.lastNearPistonExtend, 1500L)
                || !elapsed(playerData.lastLevitation, 2000L) || !elapsed(playerData.lastGlide, 2000L)
                || !elapsed(playerData.lastRiptide, 2000L) || player.isInsideVehicle() || !elapsed(playerData.lastDismount, 1000L)
                || player.getAllowFlight()) {
            playerData.lastY = y;
            return;
        }
        final int boost = UtilPlayer.getJumpBoost(player);
        // The top of a jump: its rising moves added up, each (motion - 0.08) * 0.98 after the last.
        double motion = Values.MAX_JUMP_HEIGHT + 0.1 * boost;
        double apex = 0.0;
        while (motion > 0.0) {
            apex += motion;
            motion = (motion - 0.08) * 0.98;
        }
        if (y - playerData.lastY > apex + 0.01) {
            flag(player, "height=" + (y - playerData.lastY) + " limit=" + apex);
            playerData.lastY = y;
        }
    }
}
