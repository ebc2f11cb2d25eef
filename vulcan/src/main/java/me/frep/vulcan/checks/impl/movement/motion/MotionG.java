package me.frep.vulcan.checks.impl.movement.motion;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packettype.PacketType;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilTime;

import org.bukkit.entity.Player;

/**
 * Catches hovering: a player in the air over nothing who keeps the same height for more than
 * 150 ms (three ticks), which gravity never allows.
 */
public class MotionG extends Check {
    public MotionG() {
        super("MotionG", "Motion (Type G)", CheckType.MOVEMENT, true, true, false, 10, 1);
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        // Every flying packet counts: a player hanging still sends no position.
        if (!PacketType.Client.Util.isInstanceOfFlying(event.getPacketId())) return;
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        if (playerData.state.isOnGround || (isPosition(event) && Math.abs(playerData.deltaY) > 1.0E-4)) {
            playerData.lastYChange = UtilTime.timeNow();
            if (playerData.verbose.motionG > 0.0) playerData.verbose.motionG -= 0.5;
            return;
        }
        // Off the ground for a while, with air under the feet.
        if (!playerData.loc.isAboveAir || !elapsed(playerData.lastOnGround, 300L) || !elapsed(playerData.lastYChange, 150L)) return;
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 2500L)) return;
        // A player may stand still on a ladder, in a web, scaffolding or a liquid, and fly.
        if (playerData.loc.isNearClimbable1 || playerData.loc.isNearWeb1 || playerData.loc.isNearScaffolding1
                || !elapsed(playerData.lastInLiquid, 1000L) || playerData.loc.isNearLiquid1
                || !elapsed(playerData.lastLevitation, 2000L) || player.isInsideVehicle() || player.getAllowFlight()) return;
        if (++playerData.verbose.motionG > 3.0) {
            flag(player, "still=" + (UtilTime.timeNow() - playerData.lastYChange) + "ms");
            playerData.verbose.motionG = 0.0;
        }
    }
}
