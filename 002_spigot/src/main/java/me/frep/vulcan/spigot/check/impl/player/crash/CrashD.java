/*
 * When player.Vulcan_h accepts the key-derived value, a player outside creative mode with a
 * positive key gets Vulcan_h called with a second key-derived value.
 */
package me.frep.vulcan.spigot.check.impl.player.crash;

import me.frep.vulcan.spigot.Vulcan_A;
import me.frep.vulcan.spigot.Vulcan_U;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.GameMode;

@CheckInfo(name = "Crash", type = 'D', complexType = "Creative", description = "Invalid Creative packets.")
public class CrashD extends AbstractCheck {

    public CrashD(final Vulcan_A data) {
        super(data);
    }

    @Override
    public void Vulcan_P(final Object[] data) {
        final Vulcan_U player = (Vulcan_U) data[0];
        long key = (long) data[1];
        if (player.Vulcan_h(new Object[]{key ^ 0x6D22A0D11EA7L})) {
            // Despite the name, true here means the player is outside creative mode, which is the
            // case that is acted on.
            final boolean exempt = Vulcan_j.Vulcan_T(new Object[0]).getGameMode() != GameMode.CREATIVE;

            if (key > 0 && exempt) {
                Vulcan_h(new Object[]{key ^ 0x2B48E55CB4EL});
            }
        }
    }
}
