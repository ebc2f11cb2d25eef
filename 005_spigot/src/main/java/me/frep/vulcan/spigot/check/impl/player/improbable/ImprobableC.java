/*
 * Raises a player-category flag when a player's combined player violation count passes a
 * configured threshold, checked on flying packets. handle XORs the passed long with fixed
 * constants. This gives the isFlying key and the three numbers for fail, which are the top two
 * 16-bit pieces and the low 32 bits of a derived key. The long's sign decides the path: a positive
 * long compares the count against the configured threshold after a 60-second cooldown held in
 * lastFlagTime. A long of zero or below compares the -1/0/1 time comparison against 1 or 0. The
 * static block builds the message prefix at class load.
 */
package me.frep.vulcan.spigot.check.impl.player.improbable;

import me.frep.vulcan.spigot.Config;
import me.frep.vulcan.spigot.Packet;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Improbable", type = 'C', complexType = "Player", description = "Too many combined player violations.")
public class ImprobableC extends AbstractCheck {
    public ImprobableC(PlayerData vulcan) {
        super(vulcan);
    }

    private long lastFlagTime;
    private static final String messagePrefix;

    @Override
    public void handle(Object[] objects) {
        // objects[0] must be a Long and objects[1] a Packet, or the casts throw.
        final long timePassed = (long) objects[0];
        final Packet vulcanPlayer = (Packet) objects[1];
        final long infoKey = timePassed ^ 0x69ac59727d81L;
        final int info1 = (int)(infoKey >>> 48);
        final int info2 = (int)((infoKey << 16) >>> 48);
        final int info3 = (int)((infoKey << 32) >>> 32);
        final long toComparePingAsLong = timePassed ^ 0x236d6d4afe1eL;
        final boolean pingPassed = ImprobableF.isActive();
        // Only flying packets are counted. When isActive() is false, this 1 or 0 is the number
        // placed in the message.
        int violations = vulcanPlayer.isFlying(new Object[] { toComparePingAsLong }) ? 1 : 0;
        if (pingPassed) {
            if (violations == 0) {
                return;
            }
            // This replaces the 1 with the player-category count.
            violations = data.getPlayerViolations();
        }

        final long flagTimeDifference = System.currentTimeMillis() - lastFlagTime;
        int compared = Long.compare(flagTimeDifference, 60000L);
        // This limit applies only when the long is zero or negative.
        int limit = pingPassed ? 1 : 0;
        // The test is strict, so a long of exactly 0 takes the fallback path. There the limit
        // stays 1 or 0, and compared stays the time comparison.
        if (timePassed > 0L) {
            if (pingPassed) {
                // at most one flag per minute
                if (compared < 0 && timePassed > 0L) {
                    return;
                }
                // From here, compared holds the player count. For example, 15 against a threshold
                // of 12 fails, and 12 does not.
                compared = violations;
            }
            limit = Config.IMPROBABLE_PLAYER_THRESHOLD;
        }

        // A value equal to the limit does not fail.
        if (compared > limit) {
            final String information = messagePrefix + violations;
            // The first and third arguments are the sign-extended top 16-bit pieces of infoKey,
            // and the fourth is its low 32 bits.
            fail(new Object[] { (int)(short)info1, information, (int)(short)info2, info3 });
            // The cooldown only restarts after a failure.
            lastFlagTime = System.currentTimeMillis();
        }
    }

    static {
        // decodes the message prefix
        final char[] chars = "".toCharArray();
        int index = 0;
        do {
            final int mask;
            // The mask index repeats every seven characters, and each mask is combined with 71.
            switch (index % 7) {
                case 0:
                    mask = 106;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 82;
                    break;
                case 4:
                    mask = 125;
                    break;
                case 5:
                    mask = 16;
                    break;
                default:
                    mask = 40;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (71 ^ mask));
            index++;
        } while (index < chars.length);
        messagePrefix = new String(chars).intern();
    }

}
