package me.frep.vulcan.checks.impl.combat.velocity;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packettype.PacketType;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilPlayer;

import org.bukkit.entity.Player;

/**
 * Flags players who rise less than the vertical velocity the server sent them, on the first
 * movement after it reached them (anti-knockback).
 */
public class VelocityA extends Check {

    public VelocityA() {
        super("VelocityA", "Velocity (Type A)", CheckType.COMBAT, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (!PacketType.Client.Util.isInstanceOfFlying(event.getPacketId())) {
            return;
        }
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) {
            return;
        }
        final double velocityY = playerData.vel.velocityY;
        // The velocity reaches the client about a ping after it was sent; only the first movement
        // packet past that moment is judged.
        final long arrival = playerData.vel.lastVelocity + getPing(player);
        final long previous = playerData.lastMovePacket - playerData.lastFlyingDelay;
        if (velocityY <= 0.0 || previous > arrival || playerData.lastMovePacket <= arrival) {
            return;
        }
        // Blocks over the head, liquids, webs, ladders, flight and vehicles stop or slow the rise.
        if (UtilPlayer.blocksAroundAbove(player) || !elapsed(playerData.lastNearLiquid, 1000L)
                || !elapsed(playerData.lastTeleport, 1000L) || playerData.loc.isInWeb || playerData.loc.onClimbable
                || player.isFlying() || player.isInsideVehicle()) {
            return;
        }
        // The game moves the player by the whole velocity in its first tick, before gravity and
        // drag act on it.
        final double rise = isPosition(event) ? playerData.deltaY : 0.0;
        if (rise < velocityY * 0.99) {
            if (++playerData.verbose.velocityA > 3.0) {
                flag(player, "rise=" + rise + " velocity=" + velocityY);
                playerData.verbose.velocityA = 1.0;
            }
        } else if (playerData.verbose.velocityA > 0.0) {
            playerData.verbose.velocityA -= 0.5;
        }
    }
}
