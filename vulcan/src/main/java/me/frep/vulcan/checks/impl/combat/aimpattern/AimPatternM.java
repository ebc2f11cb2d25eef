package me.frep.vulcan.checks.impl.combat.aimpattern;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Flags turns that keep the same pitch to yaw ratio while their speed changes, as an aimbot
 * sliding the crosshair along a straight line to its target does; a hand draws curves.
 */
public class AimPatternM extends Check {

    public AimPatternM() {
        super("AimPatternM", "Aim Pattern (Type M)", CheckType.COMBAT, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (!isRotation(event)) {
            return;
        }
        final Player player = event.getPlayer();
        final PlayerData data = getPlayerData(player);
        if (data == null) {
            return;
        }
        final float deltaYaw = data.loc.deltaYaw;
        final float lastDeltaYaw = data.loc.lastDeltaYaw;
        // Steps repeated unchanged are Type C's; here the speed must change.
        if (deltaYaw < 1.0F || lastDeltaYaw < 1.0F || data.loc.deltaPitch < 0.5F || data.loc.lastDeltaPitch < 0.5F
                || deltaYaw == lastDeltaYaw) {
            return;
        }
        final double ratio = data.loc.deltaPitch / deltaYaw;
        final double difference = Math.abs(ratio - data.loc.lastDeltaPitch / lastDeltaYaw);
        if (difference < 0.001) {
            if (++data.verbose.aimPatternM > 8.0) {
                flag(player, "ratio=" + ratio);
                data.verbose.aimPatternM *= 0.5;
            }
        } else if (data.verbose.aimPatternM > 0.0) {
            data.verbose.aimPatternM -= 0.5;
        }
    }
}
