package me.frep.vulcan.checks.impl.movement.motion;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilTime;

import org.bukkit.entity.Player;

/**
 * Catches jumps repeated faster than a player can land and jump again (low hops): a jump falls back
 * to ground no sooner than seven ticks, so two jumps under 300 ms apart are not the game's.
 */
public class MotionB extends Check {
    public MotionB() {
        super("MotionB", "Motion (Type B)", CheckType.MOVEMENT, true, true, false, 10, 1);
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        if (!isPosition(event)) return;
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        // A jump: off the ground, rising as a jump's first tick does.
        if (!playerData.state.wasOnGround || playerData.state.isOnGround || playerData.deltaY < 0.4) return;
        final long delay = UtilTime.timeNow() - playerData.lastJump;
        playerData.lastJump = UtilTime.timeNow();
        if (delay >= 300L) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 2500L)
                || !elapsed(playerData.lastVelocity, 2000L) || !elapsed(playerData.vel.lastVelocity, 2000L)) return;
        // A block over the head cuts a jump short; packets bunched by lag shorten the gaps between them.
        if (!elapsed(playerData.lastBelowBlock, 1000L) || !elapsed(playerData.lastBelowBlocksAbove, 1000L)
                || !elapsed(playerData.lastFast, 1000L)) return;
        if (!elapsed(playerData.lastOnSlime, 1000L) || !elapsed(playerData.lastInLiquid, 1000L) || playerData.loc.isNearClimbable1
                || playerData.loc.isNearWeb1 || !elapsed(playerData.lastLevitation, 2000L) || player.isInsideVehicle()
                || player.getAllowFlight()) return;
        flag(player, "delay=" + delay + "ms");
    }
}
