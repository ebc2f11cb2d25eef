/*
 * Inspects a payload for a player and, when its channel string matches entries of the decoded
 * string table, compares the player's held item types with other table entries, then calls
 * Vulcan_d with a table entry plus the channel or calls Vulcan_q. The static initializer fills the
 * table and sets the shared static flag to 0, and that flag (read through Vulcan_g) picks which
 * branches run: with flag 0, four channels match and the hand checks apply. The long key in
 * args[1] yields four derived keys, and its sign also steers the branches.
 */
package me.frep.vulcan.spigot.check.impl.player.crash;

import io.github.repooper.packetevents.packetwrappers.Vulcan_dT;

import me.frep.vulcan.spigot.Vulcan_A;
import me.frep.vulcan.spigot.Vulcan_U;
import me.frep.vulcan.spigot.Vulcan_WW;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Crash", type = 'E', complexType = "Payload", description = "Send book packets without a book.")
public class CrashE extends AbstractCheck {
    private static final String NAME_5;
    private static final String NAME_9;
    private static int flag;
    private static final String[] strings;

    // Decodes the string table in chunks, first part with key 81, second part with key 121.
    static {
        String[] decoded = new String[10];
        int count = 0;
        Vulcan_f(0);
        String data = "";
        int dataLength = "".length();
        int chunkLength = 8;
        int position = -1;
        int key = 81;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven fixed values by position in the chunk and is XORed
                // with the current key, so the eighth char (index 7, 7 % 7 = 0) reuses the first
                // char's mask.
                switch (index % 7) {
                    case 0:
                        mask = 5;
                        break;
                    case 1:
                        mask = 10;
                        break;
                    case 2:
                        mask = 105;
                        break;
                    case 3:
                        mask = 115;
                        break;
                    case 4:
                        mask = 118;
                        break;
                    case 5:
                        mask = 21;
                        break;
                    default:
                        mask = 60;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                // The char after each chunk sets the next chunk's length; when the data runs out,
                // the second part starts once with a fresh key, and after that the loop ends.
                chunkLength = data.charAt(position);
            } else if (!secondPart) {
                data = "";
                dataLength = "".length();
                chunkLength = 8;
                position = -1;
                key = 121;
                secondPart = true;
            } else {
                break;
            }
        }
        strings = decoded;
        NAME_9 = strings[9];
        NAME_5 = strings[5];
    }

    public CrashE(Vulcan_A vulcan) {
        super(vulcan);
    }

    @Override
    public void Vulcan_P(Object[] args) {
        // args must hold the player data at index 0 and a boxed Long at index 1; a null key fails
        // on unboxing.
        Vulcan_U data = (Vulcan_U) args[0];
        long key = (Long) args[1];
        // Each derived key is the caller's key XORed with its own constant, and the helper calls
        // below receive these derived keys rather than the raw key.
        long failKey = key ^ 0x6323f68d1a56L;
        long channelKey = key ^ 0x750cc23fbc1dL;
        long payloadKey = key ^ 0x788cf2deae07L;
        long bufferKey = key ^ 0x931d856b4c7L;
        // The flag is read once, so every branch in this call sees the same value.
        int state = Vulcan_g();
        if (data.Vulcan_H(new Object[]{payloadKey})) {
            Vulcan_dT payload = new Vulcan_dT(data.Vulcan_L_2(new Object[0]));
            // Matching is exact string equality; with flag 0, entries 7, 6 and 2 also count as
            // matches.
            boolean bookChannel = payload.Vulcan_I(new Object[]{channelKey}).equals(strings[8]);
            if (state == 0) {
                bookChannel = bookChannel
                        || payload.Vulcan_I(new Object[]{channelKey}).equals(strings[7])
                        || payload.Vulcan_I(new Object[]{channelKey}).equals(strings[6])
                        || payload.Vulcan_I(new Object[]{channelKey}).equals(strings[2]);
            }

            boolean newerVersion;
            // With a non-negative key and flag 0, a non-matching channel ends the call; otherwise
            // the match result is carried forward unchanged.
            if (key < 0L || state != 0) {
                newerVersion = bookChannel;
            } else {
                if (!bookChannel) {
                    return;
                }
                newerVersion = Vulcan_WW.Vulcan_I(new Object[0]);
            }

            boolean missingBook = newerVersion;
            // With a negative key and flag 0 the result is just inverted and no hand is inspected.
            if (key < 0L) {
                if (state == 0) {
                    missingBook = !missingBook;
                }
            } else if (state == 0) {
                if (newerVersion) {
                    // Main hand and off hand are both checked on newer versions
                    boolean holdsBook = Vulcan_j.Vulcan_T(new Object[0]).getInventory()
                            .getItemInMainHand().getType().toString().equals(strings[4])
                            || Vulcan_j.Vulcan_T(new Object[0]).getInventory()
                            .getItemInOffHand().getType().toString().equals(strings[9]);
                    if (holdsBook) {
                        Vulcan_q(new Object[0]);
                    } else if (Vulcan_k(new Object[]{bufferKey}) > Vulcan_d) {
                        Vulcan_d(new Object[]{failKey, strings[1] + payload.Vulcan_I(new Object[]{channelKey})});
                    }
                    // A positive key stops here; a zero key falls through with the result forced
                    // true.
                    if (key > 0L) {
                        return;
                    }
                    missingBook = true;
                } else {
                    // The other branch checks the single held item via getItemInHand against entry
                    // 3.
                    missingBook = !Vulcan_j.Vulcan_T(new Object[0]).getItemInHand().getType().toString()
                            .equals(strings[3]);
                }
            }

            // With a nonzero flag a true result is reported with entry 0, and a positive key also
            // calls Vulcan_q; nothing else runs.
            if (state != 0) {
                if (missingBook) {
                    Vulcan_d(new Object[]{failKey, strings[0] + payload.Vulcan_I(new Object[]{channelKey})});
                    if (key > 0L) {
                        Vulcan_q(new Object[0]);
                    }
                }
                return;
            }
            if (!missingBook) {
                Vulcan_q(new Object[0]);
                return;
            }
            // A non-positive key reports at once; a positive key first needs Vulcan_k above
            // Vulcan_d.
            if (key <= 0L || Vulcan_k(new Object[]{bufferKey}) > Vulcan_d) {
                Vulcan_d(new Object[]{failKey, strings[0] + payload.Vulcan_I(new Object[]{channelKey})});
            }
        }
    }

    public static void Vulcan_f(int i) {
        flag = i;
    }

    public static int Vulcan_g() {
        return flag;
    }

    /**
     * Returns 54 only while the shared flag is 0, and 0 otherwise.
     */
    public static int Vulcan_A_2() {
        if (Vulcan_g() == 0) {
            return 54;
        }
        return 0;
    }
}
