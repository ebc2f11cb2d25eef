/*
 * Flags a hit on an entity when there is a solid block below the player, neither the tracked state
 * nor the server says the player is on the ground, and the player has been in the air more than 20
 * ticks. It needs one more test: UtilMath.isScientificNotation must accept the fall distance. It
 * has no score, so a single matching hit flags. Recent contact with blocks above, slabs or liquids
 * skips the check.
 */
package me.frep.vulcan.checks.impl.combat.criticals;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilMath;

import org.bukkit.entity.Player;

public class CriticalsC extends Check {

    public CriticalsC() {
        super("CriticalsC", "Criticals (Type C)", CheckType.COMBAT, true, true, false, 8, 1);
    }
    
    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        if (!this.isUseEntity(event)) {
            return;
        }
        final Player player = event.getPlayer();
        final PlayerData playerData = this.getPlayerData(player);
        if (playerData == null) {
            return;
        }
        if (!this.elapsed(playerData.lastBelowBlocksAbove, 1000L)) {
            return;
        }
        if (playerData.loc.isNearSlab2) {
            return;
        }
        // Liquid is excluded twice: by time, within 2500 ms of being near it, and by the current
        // nearby flags.
        if (!this.elapsed(playerData.lastNearLiquid, 2500L)) {
            return;
        }
        if (playerData.loc.isNearLiquid2) {
            return;
        }
        if (playerData.loc.isNearLiquid1) {
            return;
        }
        // The nested tests must all be true; if any one fails, nothing is flagged or changed.
        if (playerData.loc.solidDown) {
            if (!playerData.state.isOnGround) {
                if (!player.isOnGround()) {
                    if (playerData.airTicks > 20) {
                        // The fall distance float is boxed and passed as is to the UtilMath test,
                        // with no rounding.
                        if (UtilMath.isScientificNotation(Float.valueOf(player.getFallDistance()))) {
                            this.flag(player, "ticks=" + playerData.airTicks);
                        }
                    }
                }
            }
        }
    }
}
