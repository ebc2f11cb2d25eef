package me.frep.vulcan.checks.impl.movement.motion;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Catches landing while still rising (a jump cut short by a ground claim): after a rise of more than
 * 0.1 the next tick still goes up, and only a falling player lands.
 */
public class MotionT extends Check {
    public MotionT() {
        super("MotionT", "Motion (Type T)", CheckType.MOVEMENT, true, true, false, 10, 1);
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        if (!isPosition(event)) return;
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        if (!playerData.state.isOnGround || playerData.state.wasOnGround) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 2500L) || !elapsed(playerData.lastPearl, 1000L)
                || !elapsed(playerData.lastVelocity, 2000L) || !elapsed(playerData.vel.lastVelocity, 2000L)) return;
        // A jump into a block up to 0.6 high steps onto it and stops rising there.
        if (playerData.loc.blocksAround || playerData.loc.isNearClimbable1 || playerData.loc.isNearScaffolding1
                || playerData.loc.isNearWeb1 || !elapsed(playerData.lastInLiquid, 1000L) || playerData.loc.isNearLiquid1
                || !elapsed(playerData.lastOnSlime, 1000L) || !elapsed(playerData.lastNearPistonExtend, 1500L)
                || !elapsed(playerData.lastLevitation, 2000L) || player.isInsideVehicle() || player.getAllowFlight()) return;
        final double lastDeltaY = playerData.loc.toY - playerData.loc.fromY;
        if (lastDeltaY > 0.1) {
            if (++playerData.verbose.motionT > 1.0) {
                flag(player, "lastDeltaY=" + lastDeltaY + " deltaY=" + playerData.deltaY);
                playerData.verbose.motionT = 0.0;
            }
        } else if (playerData.verbose.motionT > 0.0) {
            playerData.verbose.motionT -= 0.25;
        }
    }
}
