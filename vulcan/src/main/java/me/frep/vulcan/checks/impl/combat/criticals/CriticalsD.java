package me.frep.vulcan.checks.impl.combat.criticals;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Flags attacks made while rising with a fall distance kept from before, a fake fall followed by a
 * hop that never touched the ground.
 */
public class CriticalsD extends Check {

    public CriticalsD() {
        super("CriticalsD", "Criticals (Type D)", CheckType.COMBAT, true, true, false, 8, 1);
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
        // Only a push lifts a falling body: knock-back, slime, liquids, ladders and levitation.
        if (!elapsed(playerData.vel.lastVelocity, 1000L) || !elapsed(playerData.lastOnSlime, 1000L)
                || !elapsed(playerData.lastNearLiquid, 1000L) || !elapsed(playerData.lastLevitation, 1000L)
                || !elapsed(playerData.lastTeleport, 1000L) || playerData.loc.isNearClimbable1
                || player.isFlying() || player.isInsideVehicle()) {
            return;
        }
        // The fall distance is cleared on landing, so a player who rises while still holding one
        // went up without touching the ground.
        final boolean rising = playerData.loc.toY > playerData.loc.fromY;
        if (!playerData.state.isOnGround && playerData.fallDistance > 0.0F && rising) {
            if (++playerData.verbose.criticalsD > 1.0) {
                flag(player, "rise=" + playerData.loc.deltaY + " fall=" + playerData.fallDistance);
                playerData.verbose.criticalsD = 0.0;
            }
        } else if (playerData.verbose.criticalsD > 0.0) {
            playerData.verbose.criticalsD -= 0.25;
        }
    }
}
