/*
 * Calls Vulcan_v when player.Vulcan_N accepts the key-derived value and the text that Vulcan_y
 * returns from a Vulcan_db wrapper of the packet contains a decoded marker. strings[1] is always
 * searched; strings[0] is searched only with a positive key and flag 0 from CrashE.Vulcan_g.
 */
package me.frep.vulcan.spigot.check.impl.player.crash;

import io.github.repooper.packetevents.packetwrappers.Vulcan_db;

import me.frep.vulcan.spigot.Vulcan_A;
import me.frep.vulcan.spigot.Vulcan_U;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Crash", type = 'C', complexType = "WorldEdit", description = "WorldEdit crasher.")
public class CrashC extends AbstractCheck {

    public CrashC(final Vulcan_A data) {
        super(data);
    }

    @Override
    public void Vulcan_P(final Object[] data) {
        final Vulcan_U player = (Vulcan_U) data[0];
        long key = (long) data[1];
        final int flag = CrashE.Vulcan_g();

        if (player.Vulcan_N(new Object[]{key ^ 0x480F44A43756L})) {
            final Vulcan_db wrapper = new Vulcan_db(player.Vulcan_L_2(new Object[0]));
            // contains is a substring test, so a marker anywhere in the text counts; Vulcan_y is
            // called again for the second test.
            final boolean crash = wrapper.Vulcan_y(new Object[0]).contains(strings[1])
            || key > 0L && flag == 0 && wrapper.Vulcan_y(new Object[0]).contains(strings[0]);

            // No buffer or timing here: one match is enough to call Vulcan_v.
            if (crash) {
                Vulcan_v(new Object[0]);
            }
        }
    }
    private static final String[] strings;
    static {
        // Each packed segment is XOR-decoded; the char after a segment gives the next segment's length
        final String[] decoded = new String[2];
        int count = 0;
        final String packed = "";
        final int packedLength = "".length();
        // The first segment's length is this initial value.
        int segmentLength = 'N';
        int offset = -1;
        while (true) {
            // Steps past the length char; the -1 start makes the first segment begin at 0.
            offset++;
            final char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 122;
                        break;
                    case 1:
                        mask = 107;
                        break;
                    case 2:
                        mask = 107;
                        break;
                    case 3:
                        mask = 24;
                        break;
                    case 4:
                        mask = 110;
                        break;
                    case 5:
                        mask = 90;
                        break;
                    default:
                        mask = 13;
                        break;
                }
                // The mask cycles every seven chars and is XORed with 119 before it is applied.
                chars[index] = (char) (chars[index] ^ (119 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += segmentLength;
            // Stops once the offset reaches the end of the packed text, so decoded must have room
            // for every segment.
            if (offset >= packedLength) {
                break;
            }
            segmentLength = packed.charAt(offset);
        }
        strings = decoded;
    }
}
