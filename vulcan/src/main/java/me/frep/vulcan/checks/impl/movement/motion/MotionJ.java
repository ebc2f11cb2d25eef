package me.frep.vulcan.checks.impl.movement.motion;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Catches moving up or down through a cobweb at normal speed (no web): a web multiplies vertical
 * motion by 0.05, so a jump in it rises 0.021 and a fall sinks about 0.004 a tick.
 */
public class MotionJ extends Check {
    public MotionJ() {
        super("MotionJ", "Motion (Type J)", CheckType.MOVEMENT, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        if (!isPosition(event)) return;
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) return;
        // The web is where this move started, the position of the last move event.
        if (!playerData.loc.isInWeb || Math.abs(playerData.deltaY) <= 0.1) return;
        // A broken web no longer slows the next move.
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastTeleport, 2500L) || !elapsed(playerData.lastBreak, 500L)
                || !elapsed(playerData.lastNearPistonExtend, 1500L) || player.isInsideVehicle() || player.getAllowFlight()) return;
        flag(player, "deltaY=" + playerData.deltaY);
    }
}
