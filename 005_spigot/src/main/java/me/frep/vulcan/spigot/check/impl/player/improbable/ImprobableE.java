/*
 * Raises a flag when a player's combined total violation count passes a configured threshold,
 * judged on transaction packets. handle derives the isTransaction key and the three fail arguments
 * by XORing the passed long with fixed constants. Non-transaction packets return early when
 * ImprobableF.isActive() is true. A non-negative long brings a 60-second cooldown through
 * lastFlagTime and then a strict comparison of the total against its threshold. Otherwise, the
 * -1/0/1 time comparison is set against 1 or 0. The static block builds the message prefix at
 * class load.
 */
package me.frep.vulcan.spigot.check.impl.player.improbable;

import me.frep.vulcan.spigot.Config;
import me.frep.vulcan.spigot.Packet;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Improbable", type = 'E', complexType = "Total", description = "Too many combined violations.")
public class ImprobableE extends AbstractCheck {
    public ImprobableE(PlayerData vulcan) {
        super(vulcan);
    }

    private long lastFlagTime;
    private static final String messagePrefix;

    @Override
    public void handle(Object[] objects) {
        // The casts throw if objects[0] is not a Long or objects[1] is not a Packet.
        final long timePassed = (long) objects[0];
        final Packet vulcanPlayer = (Packet) objects[1];
        final long infoKey = timePassed ^ 0x69ac59727d81L;
        final int info1 = (int)(infoKey >>> 48);
        final int info2 = (int)((infoKey << 16) >>> 48);
        // info3 keeps the low 32 bits of infoKey intact, while info1 and info2 are 16-bit pieces
        // that fail receives sign-extended.
        final int info3 = (int)((infoKey << 32) >>> 32);
        final long toComparePingAsLong = timePassed ^ 0x3e04704a2cd6L;
        final boolean pingPassed = ImprobableF.isActive();
        // This is 1 for a transaction packet and 0 otherwise. The value stands unchanged in the
        // message when isActive() is false.
        int violations = vulcanPlayer.isTransaction(new Object[] { toComparePingAsLong }) ? 1 : 0;
        if (pingPassed) {
            if (violations == 0) {
                return;
            }
            // This is the total across categories, not one category.
            violations = data.getTotalViolations();
        }

        final long flagTimeDifference = System.currentTimeMillis() - lastFlagTime;
        int compared = Long.compare(flagTimeDifference, 60000L);
        // This limit of 1 or 0 is kept only for a negative long.
        int limit = pingPassed ? 1 : 0;
        // A long of 0 still passes through the cooldown, since both tests use >= 0.
        if (timePassed >= 0L) {
            if (pingPassed) {
                // at most one flag per minute
                if (compared < 0 && timePassed >= 0L) {
                    return;
                }
                // For example, with a threshold of 50, a total of 51 fails and 50 does not.
                compared = violations;
            }
            limit = Config.IMPROBABLE_TOTAL_THRESHOLD;
        }

        // If isActive() is false, compared is still -1, 0 or 1, so it can only exceed a limit
        // below 1.
        if (compared > limit) {
            final String information = messagePrefix + violations;
            fail(new Object[] { (int)(short)info1, information, (int)(short)info2, info3 });
            // The cooldown restarts only after fail.
            lastFlagTime = System.currentTimeMillis();
        }
    }

    static {
        // decodes the message prefix
        final char[] chars = "".toCharArray();
        int index = 0;
        do {
            final int mask;
            // The mask cycles with period seven, and each mask is combined with 60.
            switch (index % 7) {
                case 0:
                    mask = 22;
                    break;
                case 1:
                    mask = 19;
                    break;
                case 2:
                    mask = 109;
                    break;
                case 3:
                    mask = 49;
                    break;
                case 4:
                    mask = 18;
                    break;
                case 5:
                    mask = 64;
                    break;
                default:
                    mask = 37;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (60 ^ mask));
            index++;
        } while (index < chars.length);
        messagePrefix = new String(chars).intern();
    }

}
