package me.frep.vulcan.checks.impl.combat.autoclicker;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Flags clicking that repeats the same few delays, as a clicker's fixed timer does; a hand's
 * delays are nearly all different to the millisecond.
 */
public class AutoClickerC extends Check {

    public AutoClickerC() {
        super("AutoClickerC", "Auto Clicker (Type C)", CheckType.COMBAT, true, true, false, 8, 1);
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
        if (data.state.isDigging || data.state.isPlacing || !elapsed(data.lastBreak, 500L) || !elapsed(data.lastItemDrop, 500L)
                || !elapsed(data.lastPlace, 1000L) || !elapsed(data.lastBukkitDig, 150L)) {
            return;
        }
        final long delay = data.autoclicker.lastDelay;
        // Type E clears the list on a delay out of this range.
        if (delay <= 0L || delay > 5000L) {
            return;
        }
        data.autoclicker.typeCDelays.add(delay);
        if (data.autoclicker.typeCDelays.size() < 20) {
            return;
        }
        // Twenty delays of a hand take well over ten values; a timer's jitter spreads over a few.
        final long distinct = data.autoclicker.typeCDelays.stream().distinct().count();
        if (distinct < 10) {
            flag(player, "distinct=" + distinct);
        }
        data.autoclicker.typeCDelays.clear();
    }
}
