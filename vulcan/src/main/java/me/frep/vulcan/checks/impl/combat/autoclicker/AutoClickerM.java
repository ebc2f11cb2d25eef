/*
 * Flags clicking from incoming packets with id 43, skipping players with no data or who are
 * digging, placing, or have recently broken, dropped, placed or dug. Delays and the last variance
 * are kept per player in data.autoclicker, and the strike count in data.verbose, so the check
 * instance itself holds no state. Every 50 delays, the variance scaled down by 1000 is compared
 * with the previous window's, and the list is cleared for the next window.
 */
package me.frep.vulcan.checks.impl.combat.autoclicker;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilMath;

import org.bukkit.entity.Player;

/**
 * Flags clicking whose delay variance stays the same from one 50-click sample to the next, as a
 * clicker's timer keeps it; a hand's spread drifts.
 */
public class AutoClickerM extends Check {

    public AutoClickerM() {
        super("AutoClickerM", "Auto Clicker (Type M)", CheckType.COMBAT, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (event.getPacketId() != 43) {
            return;
        }
        final Player player = event.getPlayer();
        final PlayerData data = getPlayerData(player);
        if (data == null) {
            return;
        }
        // Each elapsed() window in milliseconds hides clicks that come from block or item actions
        // rather than attacks.
        if (data.state.isDigging || data.state.isPlacing || !elapsed(data.lastBreak, 500L) || !elapsed(data.lastItemDrop, 500L)
                || !elapsed(data.lastPlace, 1000L) || !elapsed(data.lastBukkitDig, 150L)) {
            return;
        }
        final long delay = data.autoclicker.lastDelay;
        // Clear all samples if the click delay is above 5000.
        if (delay > 5000L) {
            data.autoclicker.typeMDelays.clear();
            return;
        }
        data.autoclicker.typeMDelays.add(delay);
        // Only a full window of exactly 50 is evaluated; clearing after each evaluation keeps
        // later windows from overlapping.
        if (data.autoclicker.typeMDelays.size() != 50) {
            return;
        }
        final double variance = UtilMath.getVariance(data.autoclicker.typeMDelays) / 1000.0;
        final double difference = Math.abs(variance - data.autoclicker.typeMLastVariance);
        if (difference < 5.28) {
            // The count is incremented before the test: starting from 0, close windows raise it to
            // 1, 2, then 3, and only 3 flags.
            if (++data.verbose.autoClickerM > 2.0) {
                flag(player, String.valueOf(difference));
            }
        } else if (data.verbose.autoClickerM > 0.0) {
            // Lowered by one only while positive, so whole steps stop it at zero.
            data.verbose.autoClickerM -= 1.0;
        }
        data.autoclicker.typeMLastVariance = variance;
        data.autoclicker.typeMDelays.clear();
    }
}
