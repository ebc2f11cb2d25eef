/*
 * Measures the milliseconds since a timestamp read through Vulcan_j and passes prefix plus that
 * gap to Vulcan_d, once player.Vulcan_W accepts the key-derived value. The key from data[1] picks
 * the rule: a positive key with a non-null check array means under 105 ms and not exempt, and
 * otherwise only exactly 105 counts.
 */
package me.frep.vulcan.spigot.check.impl.player.badpackets;

import me.frep.vulcan.spigot.Vulcan_A;
import me.frep.vulcan.spigot.Vulcan_T;
import me.frep.vulcan.spigot.Vulcan_U;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Bad Packets", type = 'S', complexType = "Auto Totem", description = "Clicked inventory too quick.")
public class BadPacketsS extends AbstractCheck {

    public BadPacketsS(final Vulcan_A data) {
        super(data);
    }

    @Override
    public void Vulcan_P(final Object[] data) {
        Vulcan_U player = (Vulcan_U) data[0];
        long key = (long) data[1];
        // The array is only tested for null, as a gate on the first branch.
        final AbstractCheck[] checks = BadPacketsZ.Vulcan_W();
        if (player.Vulcan_W(new Object[]{key ^ 0x3D9AA855B672L})) {
            final long now = System.currentTimeMillis();
            final long delta = now - Vulcan_j.Vulcan_q(new Object[0]).Vulcan_U_2(new Object[0]);
            final boolean exempt = Vulcan_Q(new Object[]{new Vulcan_T[]{Vulcan_T.FAST, Vulcan_T.LAG_SPIKE}});

            if (key > 0 && checks != null) {
                // Example: delta 80 with no FAST or LAG_SPIKE state gives info prefix + "80";
                // delta 105 does not pass here.
                if (delta < 105 && !exempt) {
                    final String info = prefix + delta;
                    Vulcan_d(new Object[]{key ^ 0x6323F68D1A56L, info});
                }
            } else if (delta == 105) {
                final String info = prefix + delta;
                Vulcan_d(new Object[]{key ^ 0x6323F68D1A56L, info});
            }
        }
    }
    private static final String prefix;
    static {
        // XOR-decodes the packed text in place
        final char[] chars = "".toCharArray();
        int index = 0;
        do {
            int mask;
            // Masks repeat every seven characters, and each is XORed with 3 before use.
            switch (index % 7) {
                case 0:
                    mask = 56;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 109;
                    break;
                case 3:
                    mask = 77;
                    break;
                case 4:
                    mask = 25;
                    break;
                case 5:
                    mask = 7;
                    break;
                default:
                    mask = 99;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (3 ^ mask));
            index++;
        } while (index < chars.length);
        prefix = new String(chars).intern();
    }
}
