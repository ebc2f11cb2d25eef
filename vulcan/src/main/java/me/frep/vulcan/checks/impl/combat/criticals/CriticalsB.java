/*
 * Counts hits on an entity made while the player's Y is a whole number yet both the tracked state
 * and the server say the player is off the ground. The score goes up by one on each such hit and
 * down by one on any other hit. It flags once the score passes 3. Players recently under a block,
 * or near slabs or webs, are skipped.
 */
package me.frep.vulcan.checks.impl.combat.criticals;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

public class CriticalsB extends Check {

    public CriticalsB() {
        super("CriticalsB", "Criticals (Type B)", CheckType.COMBAT, true, true, false, 8, 1);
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
        if (playerData.loc.isNearWeb2) {
            return;
        }
        // The remainder of Y by 1.0 is 0.0 only at a whole-block height: Y 64.0 gives 0.0, while Y
        // 64.42 gives 0.42.
        final double fractionalY = player.getLocation().getY() % 1.0;
        // The airTicks condition means the player has spent at least one tick in the air by this
        // check's own count.
        if (fractionalY == 0.0 && !playerData.state.isOnGround && !player.isOnGround() && playerData.airTicks > 0) {
            playerData.verbose.criticalsB += 1.0;
        }
        else {
            final double criticalsB = playerData.verbose.criticalsB;
            if (criticalsB > 0.0) {
                // The score never drops below zero, because it only goes down when it is above
                // zero.
                playerData.verbose.criticalsB -= 1.0;
            }
        }
        final double criticalsB = playerData.verbose.criticalsB;
        // Four net suspicious hits push the score from 0 to 4, which flags and resets it to 0.
        if (criticalsB > 3.0) {
            this.flag(player, "ticks=" + playerData.airTicks);
            playerData.verbose.criticalsB = 0.0;
        }
    }
}
