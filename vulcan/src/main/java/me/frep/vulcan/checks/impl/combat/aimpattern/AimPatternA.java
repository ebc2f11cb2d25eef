package me.frep.vulcan.checks.impl.combat.aimpattern;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilMath;

import org.bukkit.entity.Player;

/**
 * Flags pitch changes whose common step is finer than any mouse sensitivity gives, as the
 * computed rotations of an aimbot are.
 */
public class AimPatternA extends Check {

    public AimPatternA() {
        super("AimPatternA", "Aim Pattern (Type A)", CheckType.COMBAT, true, true, false, 8, 1);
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
        final float deltaPitch = data.loc.deltaPitch;
        final float lastDeltaPitch = data.loc.lastDeltaPitch;
        // The cinematic camera smooths the mouse, so its steps are not whole mouse counts.
        if (data.isCinematic() || deltaPitch <= 0.0F || lastDeltaPitch <= 0.0F || deltaPitch > 20.0F || lastDeltaPitch > 20.0F) {
            return;
        }
        final double gcd = UtilMath.getGcd((long) (deltaPitch * UtilMath.EXPANDER), (long) (lastDeltaPitch * UtilMath.EXPANDER))
                / UtilMath.EXPANDER;
        // A mouse count turns the camera by 1.2 * f^3 degrees, f = 0.6 * sensitivity + 0.2, so by
        // 0.0096 at the lowest sensitivity; 0.009 leaves room for float rounding.
        if (gcd < 0.009) {
            if (++data.verbose.aimPatternA > 10.0) {
                flag(player, "gcd=" + gcd);
                data.verbose.aimPatternA *= 0.5;
            }
        } else if (data.verbose.aimPatternA > 0.0) {
            data.verbose.aimPatternA -= 0.5;
        }
    }
}
