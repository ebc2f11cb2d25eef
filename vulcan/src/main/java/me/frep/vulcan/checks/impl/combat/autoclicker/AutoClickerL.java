/*
 * Flags clicking that mixes slow and very fast clicks, based on the delay between clicks in the
 * autoclicker data. It ignores clicks made while digging, placing or soon after breaking, dropping
 * or placing. Each accepted delay goes into a list, and every 25 samples the list is tested,
 * scored in a verbose counter and then cleared.
 */
package me.frep.vulcan.checks.impl.combat.autoclicker;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

public class AutoClickerL extends Check {

    public AutoClickerL() {
        super("AutoClickerL", "Auto Clicker (Type L)", CheckType.COMBAT, true, true, false, 8, 1);
    }
    
    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        // Only one packet id is handled; every other incoming packet returns at once.
        if (event.getPacketId() != 43) {
            return;
        }
        final Player player = event.getPlayer();
        final PlayerData playerData = this.getPlayerData(player);
        if (playerData == null) {
            return;
        }
        if (playerData.state.isDigging) {
            return;
        }
        if (playerData.state.isPlacing) {
            return;
        }
        // These windows skip samples taken within 500 ms of a break or item drop, 1000 ms of a
        // place, or 150 ms of a dig.
        if (!this.elapsed(playerData.lastBreak, 500L)) {
            return;
        }
        if (!this.elapsed(playerData.lastItemDrop, 500L)) {
            return;
        }
        if (!this.elapsed(playerData.lastPlace, 1000L)) {
            return;
        }
        if (!this.elapsed(playerData.lastBukkitDig, 150L)) {
            return;
        }
        final long lastDelay = playerData.autoclicker.lastDelay;
        // Delays over 500 ms and a delay of 0 are left out of the sample.
        if (lastDelay > 500L) {
            return;
        }
        if (lastDelay == 0L) {
            return;
        }
        playerData.autoclicker.typeLDelays.add(lastDelay);
        if (playerData.autoclicker.typeLDelays.size() >= 25) {
            // number of collected delays above 180 ms
            final int count = (int)playerData.autoclicker.typeLDelays.stream().filter(l -> l > 180L).count();
            final double average = playerData.autoclicker.typeLDelays.stream().mapToDouble(l -> (double)l).average().orElse(0.0);
            // A batch matches when 12 to 19 of its 25 delays are over 180 ms but the mean stays
            // below 120 ms. For example, 12 delays of 200 ms and 13 of 40 ms sum to 2920, a mean
            // of 116.8, so they match.
            if (count >= 12 && count < 20 && average < 120.0) {
                playerData.verbose.autoClickerL += 1.0;
            }
            else {
                final double autoClickerL = playerData.verbose.autoClickerL;
                if (autoClickerL > 0.0) {
                    // Any batch that doesn't match wipes the whole score.
                    playerData.verbose.autoClickerL = 0.0;
                }
            }
            // The score must pass 4, so the first flag needs five matching batches in a row.
            // Resetting to 1 means four more in a row flag again.
            if (playerData.verbose.autoClickerL > 4.0) {
                this.flag(player, "OL=" + count + " avg=" + average);
                playerData.verbose.autoClickerL = 1.0;
            }
            playerData.autoclicker.typeLDelays.clear();
        }
    }
}
