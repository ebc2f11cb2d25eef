package me.frep.vulcan.checks.impl.movement.motion;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Catches motion kept after landing (reverse step, fall speed kept through a ground claim): the
 * ground stops vertical motion, so the tick after a ground tick falls at most 0.0784.
 */
public class MotionE extends Check {
    public MotionE() {
        super("MotionE", "Motion (Type E)", CheckType.MOVEMENT, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        if (!isPosition(event)) return;
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        // From rest gravity gives (0 - 0.08) * 0.98 = -0.0784 on the first tick.
        if (!playerData.state.wasOnGround || playerData.deltaY >= -0.0784 - 0.005) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 2500L) || !elapsed(playerData.lastPearl, 1000L)
                || !elapsed(playerData.lastRespawn, 2000L) || !elapsed(playerData.lastVelocity, 2000L)
                || !elapsed(playerData.vel.lastVelocity, 2000L)) return;
        if (player.isInsideVehicle() || !elapsed(playerData.lastDismount, 1000L) || player.getAllowFlight()
                || !elapsed(playerData.lastGlide, 2000L) || !elapsed(playerData.lastRiptide, 2000L)
                || !elapsed(playerData.lastInLiquid, 1000L) || playerData.loc.isNearClimbable1
                || !elapsed(playerData.lastNearPistonExtend, 1500L)) return;
        flag(player, "deltaY=" + playerData.deltaY);
    }
}
