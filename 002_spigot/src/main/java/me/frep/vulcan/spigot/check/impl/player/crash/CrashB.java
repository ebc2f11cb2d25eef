/*
 * Wraps packets accepted by player.Vulcan_H in Vulcan_dT and checks whether Vulcan_I returns one
 * of three decoded strings. Each match measures the gap since lastTime; flag and the key's sign
 * then choose between Vulcan_q, a buffer from Vulcan_k compared with Vulcan_d, or a direct
 * Vulcan_v.
 */
package me.frep.vulcan.spigot.check.impl.player.crash;

import io.github.repooper.packetevents.packetwrappers.Vulcan_dT;

import me.frep.vulcan.spigot.Vulcan_A;
import me.frep.vulcan.spigot.Vulcan_U;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Crash", type = 'B', complexType = "Book", description = "Book Crasher.")
public class CrashB extends AbstractCheck {

    public CrashB(final Vulcan_A data) {
        super(data);
    }

    /**
     * Millisecond time of the last matching packet; it starts at 0, so the first gap equals the
     * current epoch time.
     */
    private long lastTime;

    @Override
    public void Vulcan_P(final Object[] data) {
        final Vulcan_U player = (Vulcan_U) data[0];
        long key = (long) data[1];
        final int flag = CrashE.Vulcan_A_2();

        if (player.Vulcan_H(new Object[]{key ^ 0x788CF2DEAE07L})) {
            final Vulcan_dT wrapper = new Vulcan_dT(player.Vulcan_L_2(new Object[0]));
            // strings[1] always counts; strings[0] needs a nonzero flag and a non-negative key,
            // and strings[2] needs only a nonzero flag.
            final boolean book = wrapper.Vulcan_I(new Object[]{key ^ 0x750CC23FBC1DL}).equals(strings[1])
                    || flag != 0 && key >= 0L && wrapper.Vulcan_I(new Object[]{key ^ 0x750CC23FBC1DL}).equals(strings[0])
                    || flag != 0 && wrapper.Vulcan_I(new Object[]{key ^ 0x750CC23FBC1DL}).equals(strings[2]);

            if (book) {
                final long deltaNow = System.currentTimeMillis() - lastTime;

                // With a non-negative key and a nonzero flag, gaps of 100 ms or more go to
                // Vulcan_q, and shorter ones read the buffer.
                if (key >= 0L && flag != 0) {
                    if (deltaNow >= 100L) {
                        Vulcan_q(new Object[0]);
                    } else {
                        final double buffer = Vulcan_k(new Object[]{key ^ 0x931D856B4C7L});
                        // A positive key compares the buffer with Vulcan_d as a threshold; key 0
                        // calls Vulcan_q only on an exact match.
                        if (key > 0L) {
                            if (buffer > Vulcan_d) {
                                Vulcan_v(new Object[0]);
                            }
                        } else if (buffer == Vulcan_d) {
                            Vulcan_q(new Object[0]);
                        }
                    }
                } else if (key > 0L) {
                    if (deltaNow > 100L) {
                        Vulcan_v(new Object[0]);
                        Vulcan_q(new Object[0]);
                    }
                } else if (deltaNow == 100L) {
                    Vulcan_q(new Object[0]);
                }
                // Updated after every match, so the next gap is measured from this packet.
                lastTime = System.currentTimeMillis();
            }
        }
    }
    private static final String[] strings;
    static {
        // Each packed segment is XOR-decoded; the char after a segment gives the next segment's length
        final String[] decoded = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = "".length();
        int segmentLength = '\b';
        int offset = -1;
        while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 16;
                        break;
                    case 1:
                        mask = 25;
                        break;
                    case 2:
                        mask = 39;
                        break;
                    case 3:
                        mask = 96;
                        break;
                    case 4:
                        mask = 118;
                        break;
                    case 5:
                        mask = 27;
                        break;
                    default:
                        mask = 117;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (89 ^ mask));
                index++;
            } while (index < chars.length);
            // Interned results fill decoded in order, so strings[0..2] follow the packed segment
            // order.
            decoded[count++] = new String(chars).intern();
            offset += segmentLength;
            if (offset >= packedLength) {
                break;
            }
            segmentLength = packed.charAt(offset);
        }
        strings = decoded;
    }
}
