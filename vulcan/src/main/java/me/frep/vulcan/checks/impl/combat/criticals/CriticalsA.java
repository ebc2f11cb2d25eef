package me.frep.vulcan.checks.impl.combat.criticals;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Flags attacks made mid-air after a fall step shorter than gravity gives, the small offsets packet
 * criticals send instead of a jump.
 */
public class CriticalsA extends Check {

    public CriticalsA() {
        super("CriticalsA", "Criticals (Type A)", CheckType.COMBAT, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (!isUseEntity(event)) {
            return;
        }
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) {
            return;
        }
        // Ceilings, slabs, stairs, webs, ladders, liquids, slime, knock-back and potions all cut a
        // fall step short.
        if (!elapsed(playerData.lastBelowBlocksAbove, 1000L) || !elapsed(playerData.lastNearLiquid, 1000L)
                || !elapsed(playerData.vel.lastVelocity, 1000L) || !elapsed(playerData.lastOnSlime, 1000L)
                || !elapsed(playerData.lastSlowFalling, 1000L) || !elapsed(playerData.lastLevitation, 1000L)
                || playerData.loc.isNearSlab2 || playerData.loc.isNearStair2 || playerData.loc.isNearWeb2
                || playerData.loc.isNearClimbable1 || player.isFlying() || player.isInsideVehicle()) {
            return;
        }
        // A body falling from rest drops (0 - 0.08) * 0.98 = 0.078 in its first tick, and 0.075
        // after a jump's peak; every later step is longer.
        final double fallStep = playerData.fallDistance - playerData.lastFallDistance;
        if (!playerData.state.isOnGround && fallStep > 0.0 && fallStep < 0.07) {
            if (++playerData.verbose.criticalsA > 2.0) {
                flag(player, "step=" + fallStep + " fall=" + playerData.fallDistance);
                playerData.verbose.criticalsA = 0.0;
            }
        } else if (playerData.verbose.criticalsA > 0.0) {
            playerData.verbose.criticalsA -= 0.5;
        }
    }
}
