/*
 * On each rotation packet, compares this tick's yaw and pitch steps with the last tick's, both
 * read from the player's location data, and keeps a per-player buffer in data.verbose: an exact
 * repeat of both steps adds one, anything else takes one off while it is above zero. The check
 * flags once the buffer passes ten, so on the eleventh repeat in a row from zero.
 */
package me.frep.vulcan.checks.impl.combat.aimpattern;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Flags a turn made of the same yaw and pitch step tick after tick, as a rotation bot moves; a
 * hand never holds both axes that steady.
 */
public class AimPatternC extends Check {

    public AimPatternC() {
        super("AimPatternC", "Aim Pattern (Type C)", CheckType.COMBAT, true, true, false, 8, 1);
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
        final float deltaPitch = data.loc.deltaPitch;
        // Exact float equality is required; a zero step on either axis is a still camera, not a
        // turn.
        if (deltaYaw > 0.0F && deltaPitch > 0.0F && deltaYaw == data.loc.lastDeltaYaw && deltaPitch == data.loc.lastDeltaPitch) {
            if (++data.verbose.aimPatternC > 10.0) {
                flag(player, "yaw=" + deltaYaw + " pitch=" + deltaPitch);
                // Halving leaves 5.5 after the first flag, so five more repeats in a row flag
                // again.
                data.verbose.aimPatternC *= 0.5;
            }
        } else if (data.verbose.aimPatternC > 0.0) {
            data.verbose.aimPatternC -= 1.0;
        }
    }
}
