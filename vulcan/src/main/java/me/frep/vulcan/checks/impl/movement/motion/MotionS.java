package me.frep.vulcan.checks.impl.movement.motion;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilPlayer;

import org.bukkit.entity.Player;

/**
 * Catches rising in the air for longer than a jump rises (spider, fly up): six ticks, and about one
 * more a jump boost level.
 */
public class MotionS extends Check {
    public MotionS() {
        super("MotionS", "Motion (Type S)", CheckType.MOVEMENT, true, true, false, 10, 1);
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        if (!isPosition(event)) return;
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 2500L) || !elapsed(playerData.lastPearl, 1000L)
                || !elapsed(playerData.lastVelocity, 2000L) || !elapsed(playerData.vel.lastVelocity, 2000L)) return;
        // Climbables, scaffolding, liquids, bubble columns, slime bounces, beds, pistons, levitation,
        // elytra and riptide lift a player for longer.
        if (playerData.loc.isNearClimbable1 || playerData.loc.isNearScaffolding1 || playerData.loc.isNearWeb1
                || !elapsed(playerData.lastInLiquid, 1000L) || playerData.loc.isNearLiquid1
                || !elapsed(playerData.loc.lastInBubbleColumn, 2000L) || !elapsed(playerData.lastOnSlime, 3000L)
                || playerData.loc.isNearBed1 || !elapsed(playerData.lastNearPistonExtend, 1500L)
                || !elapsed(playerData.lastLevitation, 2000L) || !elapsed(playerData.lastGlide, 2000L)
                || !elapsed(playerData.lastRiptide, 2000L) || player.isInsideVehicle() || player.getAllowFlight()) return;
        final int boost = UtilPlayer.getJumpBoost(player);
        // Two ticks of margin over a jump's rise.
        if (!playerData.state.isOnGround && playerData.deltaY > 0.0 && playerData.airTicks > 8 + 2 * boost) {
            if (++playerData.verbose.motionS > 2.0) {
                flag(player, "deltaY=" + playerData.deltaY + " air=" + playerData.airTicks);
                playerData.verbose.motionS = 0.0;
            }
        } else if (playerData.verbose.motionS > 0.0) {
            playerData.verbose.motionS -= 0.25;
        }
    }
}
