package me.frep.vulcan.checks.impl.movement.motion;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Catches step cheats: a move that ends on the ground more than 0.6 higher, a player's step height,
 * without a jump.
 */
public class MotionD extends Check {
    public MotionD() {
        super("MotionD", "Motion (Type D)", CheckType.MOVEMENT, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        if (!isPosition(event)) return;
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        if (!playerData.state.isOnGround || playerData.deltaY <= 0.6 + 0.001) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 2500L) || !elapsed(playerData.lastPearl, 1000L)
                || !elapsed(playerData.lastRespawn, 2000L) || !elapsed(playerData.lastVelocity, 2000L)
                || !elapsed(playerData.vel.lastVelocity, 2000L)) return;
        // Horses step a full block and dismounting puts a player on top of the vehicle.
        if (player.isInsideVehicle() || !elapsed(playerData.lastDismount, 1000L) || player.getAllowFlight()
                || !elapsed(playerData.lastOnSlime, 1000L) || !elapsed(playerData.lastNearPistonExtend, 1500L)
                || !elapsed(playerData.lastInLiquid, 1000L)) return;
        flag(player, "deltaY=" + playerData.deltaY);
    }
}
