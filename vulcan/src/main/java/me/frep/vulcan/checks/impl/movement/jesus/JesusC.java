package me.frep.vulcan.checks.impl.movement.jesus;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Catches bouncing on liquid: jumping up off its surface, where water only pushes a swimmer up
 * by 0.04 a tick and a climb out needs a block beside.
 */
public class JesusC extends Check {
    public JesusC() {
        super("JesusC", "Jesus (Type C)", CheckType.MOVEMENT, true, true, false, 20, 1);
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
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastWorldChange, 2500L)
                || !elapsed(playerData.lastTeleport, 1500L) || !elapsed(playerData.lastServerPosition, 1500L)
                || player.getAllowFlight() || playerData.flyingTicks > 0 || !elapsed(playerData.lastGlide, 2000L)
                || player.isInsideVehicle() || playerData.loc.isNearBoatB || !elapsed(playerData.lastVelocity, 2000L)
                || !elapsed(playerData.vel.lastVelocity, 2000L) || playerData.loc.blocksAroundBelow
                || playerData.loc.blocksAround || playerData.loc.isNearLily1 || !elapsed(playerData.lastSwim, 1000L)
                || !elapsed(playerData.lastDolphinsGrace, 2000L) || !elapsed(playerData.lastRiptide, 2000L)
                || !elapsed(playerData.lastLevitation, 2000L)) {
            return;
        }
        // A rise of more than 0.15 that starts over liquid from a fall or a rest; lastInBubbleColumn
        // is stamped in any water, so a bubble column is looked for among the blocks around.
        final double lastDeltaY = playerData.loc.toY - playerData.loc.fromY;
        if (playerData.loc.liquidDown && lastDeltaY <= 0.0 && playerData.deltaY > 0.15
                && !playerData.loc.blocksAround2.contains("BUBBLE")) {
            if (++playerData.verbose.jesusC > 1.0) {
                flag(player, "deltaY=" + playerData.deltaY + " lastDeltaY=" + lastDeltaY);
            }
        } else if (playerData.verbose.jesusC > 0.0) {
            playerData.verbose.jesusC -= 0.05;
        }
    }
}
