/*
 * On each rotation packet, sorts this tick's and the last tick's steps into yaw-only or
 * pitch-only, from the deltas in the player's location data, and raises a per-player buffer in
 * data.verbose when the two ticks alternate axes. Any other rotation takes one off, and the check
 * flags past eight, so nine alternations in a row from zero raise the first flag.
 */
package me.frep.vulcan.checks.impl.combat.aimpattern;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Flags rotations that move one axis at a time, yaw alone then pitch alone in turn, as an aimbot
 * correcting each axis separately does; a hand moves the mouse on both.
 */
public class AimPatternN extends Check {

    public AimPatternN() {
        super("AimPatternN", "Aim Pattern (Type N)", CheckType.COMBAT, true, true, false, 8, 1);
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
        // A step counts for one axis only when it moves at least a degree and the other axis stays
        // exactly still: yaw 3.0 with pitch 0.0 qualifies, yaw 3.0 with pitch 0.01 does not.
        final boolean yawOnly = data.loc.deltaYaw >= 1.0F && data.loc.deltaPitch == 0.0F;
        final boolean pitchOnly = data.loc.deltaPitch >= 1.0F && data.loc.deltaYaw == 0.0F;
        final boolean lastYawOnly = data.loc.lastDeltaYaw >= 1.0F && data.loc.lastDeltaPitch == 0.0F;
        final boolean lastPitchOnly = data.loc.lastDeltaPitch >= 1.0F && data.loc.lastDeltaYaw == 0.0F;
        // Two yaw-only ticks in a row do not count; only a switch of axis does, and && binds
        // tighter than || so each pairing is tested on its own.
        if (yawOnly && lastPitchOnly || pitchOnly && lastYawOnly) {
            if (++data.verbose.aimPatternN > 8.0) {
                flag(player, "yaw=" + data.loc.deltaYaw + " pitch=" + data.loc.deltaPitch);
                data.verbose.aimPatternN *= 0.5;
            }
        } else if (data.verbose.aimPatternN > 0.0) {
            data.verbose.aimPatternN -= 1.0;
        }
    }
}
