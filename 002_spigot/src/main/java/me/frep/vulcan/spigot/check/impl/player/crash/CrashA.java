/*
 * Calls Vulcan_v when player.Vulcan_b accepts the key-derived value and an absolute coordinate
 * read through Vulcan_j reaches Integer.MAX_VALUE.
 */
package me.frep.vulcan.spigot.check.impl.player.crash;

import me.frep.vulcan.spigot.Vulcan_A;
import me.frep.vulcan.spigot.Vulcan_U;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Crash", type = 'A', complexType = "Position", description = "Invalid position.")
public class CrashA extends AbstractCheck {

    public CrashA(final Vulcan_A data) {
        super(data);
    }

    @Override
    public void Vulcan_P(final Object[] data) {
        final Vulcan_U player = (Vulcan_U) data[0];
        long key = (long) data[1];
        final int flag = CrashE.Vulcan_g();

        if (player.Vulcan_b(new Object[]{key ^ 0x5F843C3E641DL})) {
            final double x = Math.abs(Vulcan_j.Vulcan_j(new Object[0]).Vulcan_g_2(new Object[0]));
            final double y = Math.abs(Vulcan_j.Vulcan_j(new Object[0]).Vulcan_k_2(new Object[0]));
            final double z = Math.abs(Vulcan_j.Vulcan_j(new Object[0]).Vulcan_k_2(new Object[0]));
            // The flag and the key's sign decide which of the values are compared
            final boolean checkY = flag == 0 && key >= 0L;
            final boolean checkZ = flag == 0 && key != 0L;

            // Returns early unless a compared value is at least Integer.MAX_VALUE; for example, x
            // of 3.0e9 triggers Vulcan_v whatever the flag.
            if (!(x >= Integer.MAX_VALUE) && !(checkY && y >= Integer.MAX_VALUE) && !(checkZ && z >= Integer.MAX_VALUE)) return;
            Vulcan_v(new Object[0]);
        }
    }
}
