/*
 * Handles each position packet for one player and counts moves that cross liquid at a level height
 * with the head above the surface. Recent flight, vehicles, velocity, levitation, slow falling and
 * riptide skip the packet. So do solid blocks below and nearby lily pads, slabs, stairs, trapdoors
 * or scaffolding, since these give a real surface at a steady height. The buffer needs many
 * counted moves before it flags. It is then halved, and clean moves wear it down.
 */
package me.frep.vulcan.checks.impl.movement.jesus;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Catches walking on liquid: moving over it at one height, where water would let the player sink
 * or bob, whatever ground it claims.
 */
public class JesusB extends Check {
    public JesusB() {
        super("JesusB", "Jesus (Type B)", CheckType.MOVEMENT, true, true, false, 20, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (!isPosition(event)) {
            return;
        }
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) {
            return;
        }
        // A skipped packet neither adds to the buffer nor decays it.
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastWorldChange, 2500L)
                || !elapsed(playerData.lastTeleport, 1500L) || !elapsed(playerData.lastServerPosition, 1500L)
                || player.getAllowFlight() || playerData.flyingTicks > 0 || !elapsed(playerData.lastGlide, 2000L)
                || player.isInsideVehicle() || playerData.loc.isNearBoatB || !elapsed(playerData.lastVelocity, 2000L)
                || playerData.loc.blocksAroundBelow || playerData.loc.isNearLily1 || playerData.loc.isNearSlab1
                || playerData.loc.isNearStair1 || playerData.loc.isNearTrapdoor1 || playerData.loc.isNearScaffolding1
                || !elapsed(playerData.lastLevitation, 2000L) || !elapsed(playerData.lastSlowFalling, 2000L)
                || !elapsed(playerData.lastRiptide, 2000L)) {
            return;
        }
        // Liquid under the feet, head out of it, and two level moves in a row across it.
        if (playerData.loc.liquidDown && playerData.loc.isNearLiquid1 && !playerData.loc.isFullySubmerged
                && Math.abs(playerData.deltaY) < 0.01 && playerData.loc.deltaY < 0.01 && playerData.loc.deltaXZ > 0.0) {
            // From 0 the ninth counted move reaches 9.0 and flags.
            if (++playerData.verbose.jesusB > 8.0) {
                flag(player, "deltaY=" + playerData.deltaY + " deltaXZ=" + playerData.loc.deltaXZ);
                // After a flag at 9.0 the buffer drops to 4.5, so four more counted moves (5.5,
                // 6.5, 7.5, 8.5) flag again.
                playerData.verbose.jesusB *= 0.5;
            }
        } else if (playerData.verbose.jesusB > 0.0) {
            // Two clean moves undo one counted move.
            playerData.verbose.jesusB -= 0.5;
        }
    }
}
