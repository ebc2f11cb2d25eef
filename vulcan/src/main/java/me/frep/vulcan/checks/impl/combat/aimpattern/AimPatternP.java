package me.frep.vulcan.checks.impl.combat.aimpattern;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Flags a pitch that flicks away and snaps back to exactly the angle it left, as an aimbot that
 * restores the rotation after aiming does; a hand seldom lands on the very same angle.
 */
public class AimPatternP extends Check {

    public AimPatternP() {
        super("AimPatternP", "Aim Pattern (Type P)", CheckType.COMBAT, true, true, false, 8, 1);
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
        // The pitch before the last rotation moved it.
        final float pitchBefore = data.lastPitchAngle;
        data.lastPitchAngle = data.loc.fromPitch;
        // Only a big move right after a big move is a flick and its way back.
        if (data.loc.deltaPitch < 5.0F || data.loc.lastDeltaPitch < 5.0F) {
            return;
        }
        if (data.loc.toPitch == pitchBefore && Math.abs(pitchBefore) < 90.0F) {
            if (++data.verbose.aimPatternP > 3.0) {
                flag(player, "pitch=" + pitchBefore + " flick=" + data.loc.lastDeltaPitch);
                data.verbose.aimPatternP *= 0.5;
            }
        } else if (data.verbose.aimPatternP > 0.0) {
            data.verbose.aimPatternP -= 0.5;
        }
    }
}
