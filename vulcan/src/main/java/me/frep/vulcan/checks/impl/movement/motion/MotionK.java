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
 * Catches a take-off lower than a jump with nothing over the head (low jump, mini hop): a jump
 * always rises 0.42 on its first tick unless a ceiling stops it.
 */
public class MotionK extends Check {
    public MotionK() {
        super("MotionK", "Motion (Type K)", CheckType.MOVEMENT, true, true, false, 10, 1);
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        if (!isPosition(event)) return;
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        if (!playerData.state.wasOnGround || playerData.state.isOnGround || playerData.deltaY <= 0.0) return;
        // Jump boost adds 0.1 a level; a negative level lowers the jump.
        final int boost = UtilPlayer.getJumpBoost(player);
        final double jump = Values.MAX_JUMP_HEIGHT + 0.1 * boost;
        if (playerData.deltaY >= jump - 0.001) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 2500L)
                || !elapsed(playerData.lastVelocity, 2000L) || !elapsed(playerData.vel.lastVelocity, 2000L)) return;
        if (!elapsed(playerData.lastBelowBlock, 1000L) || !elapsed(playerData.lastBelowBlocksAbove, 1000L)) return;
        // Ladders lift 0.1176, honey halves a jump, webs and liquids slow it, slime and beds bounce low.
        if (playerData.loc.isNearClimbable1 || playerData.loc.isNearScaffolding1 || playerData.loc.isNearHoney1
                || playerData.loc.isNearHoney2 || playerData.loc.isNearWeb1 || !elapsed(playerData.lastInLiquid, 1000L)
                || playerData.loc.isNearLiquid1 || !elapsed(playerData.lastOnSlime, 1000L) || playerData.loc.isNearBed1
                || !elapsed(playerData.lastNearPistonExtend, 1500L) || !elapsed(playerData.lastLevitation, 2000L)
                || player.isInsideVehicle() || !elapsed(playerData.lastDismount, 1000L) || player.getAllowFlight()) return;
        flag(player, "deltaY=" + playerData.deltaY + " jump=" + jump);
    }
}
