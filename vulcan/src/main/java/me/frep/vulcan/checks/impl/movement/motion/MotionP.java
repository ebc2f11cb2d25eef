package me.frep.vulcan.checks.impl.movement.motion;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Catches jumping in mid-air (air jump): a take-off from a claimed ground with nothing solid under
 * the feet, 1.5 blocks down (fences, walls) or under the edges of the player.
 */
public class MotionP extends Check {
    public MotionP() {
        super("MotionP", "Motion (Type P)", CheckType.MOVEMENT, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        if (!isPosition(event)) return;
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        if (!playerData.state.wasOnGround || playerData.state.isOnGround || playerData.deltaY <= 0.0) return;
        // The flags of the last move event describe the take-off position when that move ended there.
        final double takeOffY = playerData.lastYY - playerData.deltaY;
        if (Math.abs(playerData.loc.toY - takeOffY) > 1.0E-4 || playerData.loc.solidPoint1 || playerData.loc.solidPoint15
                || playerData.loc.blocksAroundBelow) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 2500L)
                || !elapsed(playerData.lastVelocity, 2000L) || !elapsed(playerData.vel.lastVelocity, 2000L)) return;
        // Boats, shulkers, climbables, scaffolding, lily pads, webs and liquids hold a player up too.
        if (playerData.loc.isNearBoatB || playerData.loc.isNearShulker || playerData.loc.isNearClimbable1
                || playerData.loc.isNearScaffolding1 || playerData.loc.isNearLily1 || playerData.loc.isNearWeb1
                || !elapsed(playerData.lastInLiquid, 1000L) || playerData.loc.isNearLiquid1
                || !elapsed(playerData.lastOnSlime, 1000L) || !elapsed(playerData.lastNearPistonExtend, 1500L)
                || !elapsed(playerData.lastLevitation, 2000L) || player.isInsideVehicle()
                || !elapsed(playerData.lastDismount, 1000L) || player.getAllowFlight()) return;
        flag(player, "deltaY=" + playerData.deltaY);
    }
}
