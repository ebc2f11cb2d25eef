/*
 * Raises a combat flag when a player's combined combat violation count passes a configured
 * threshold, judged on attack packets. handle takes a long and a Packet and XORs the long with
 * fixed constants. This yields the keys for the packet and wrapper queries and the three numbers
 * given to fail with the message. Use-entity packets with an action other than ATTACK stop early.
 * When ImprobableF.isInverted() is false and the long is positive, the per-instance lastFlagTime
 * allows one flag per 60 seconds. The static block builds the message prefix once, at class load.
 */
package me.frep.vulcan.spigot.check.impl.player.improbable;

import io.github.repooper.packetevents.packetwrappers.Vulcan_M;
import io.github.repooper.packetevents.packetwrappers.Vulcan_m;

import me.frep.vulcan.spigot.Config;
import me.frep.vulcan.spigot.Packet;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Improbable", type = 'A', complexType = "Combat", description = "Too many combined combat violations.")
public class ImprobableA extends AbstractCheck {
    public ImprobableA(PlayerData vulcan) {
        super(vulcan);
    }

    private long lastFlagTime;
    private static final String messagePrefix;

    @Override
    public void handle(Object[] objects) {
        // Each key below is derived from this long. objects[1] must be a Packet, or the cast
        // throws ClassCastException.
        final long timePassed = (long) objects[0];
        final Packet vulcanPlayer = (Packet) objects[1];
        final long infoKey = timePassed ^ 0x69ac59727d81L;
        // info1 is bits 63..48 of infoKey, info2 is bits 47..32 and info3 is the low 32 bits. For
        // example, an infoKey of 0x0001000200000003 gives 1, 2 and 3.
        final int info1 = (int)(infoKey >>> 48);
        final int info2 = (int)((infoKey << 16) >>> 48);
        final int info3 = (int)((infoKey << 32) >>> 32);
        final long toComparePacketAsLong = timePassed ^ 0x264cd662fa94L;
        final long toComparePingAsLong = timePassed ^ 0x2f4dcca54d05L;
        final boolean pingPassed = ImprobableF.isInverted();
        if (vulcanPlayer.isUseEntity(new Object[] { toComparePingAsLong })) {
            final Vulcan_M packetHolder = data.getUseEntityWrapper(new Object[] {});
            // Any action other than ATTACK ends the call without touching lastFlagTime.
            if (packetHolder.Vulcan_Q_2(new Object[] { toComparePacketAsLong }) != Vulcan_m.ATTACK) {
                return;
            }

            final long flagTimeDifference = System.currentTimeMillis() - lastFlagTime;
            // This holds -1, 0 or 1 until it is replaced. A gap of 30000 ms gives -1, exactly
            // 60000 gives 0, and 90000 gives 1.
            int violations = Long.compare(flagTimeDifference, 60000L);
            if (!pingPassed) {
                // at most one flag per minute
                if (violations < 0 && timePassed > 0L) {
                    return;
                }
                // From here on, violations is the player's combat count, not the time comparison.
                violations = data.getCombatViolations();
            }

            if (!pingPassed || timePassed < 0L) {
                // Inside this block, a non-negative long means isInverted() was false, so the
                // combat count is compared. A negative long compares 1 or 0 from isInverted()
                // instead.
                final int compared = timePassed >= 0L ? violations : (pingPassed ? 1 : 0);
                // The test is strict: with a threshold of 10, a count of 10 returns and a count of
                // 11 fails.
                if (compared <= Config.IMPROBABLE_COMBAT_THRESHOLD) {
                    return;
                }
                final String information = messagePrefix + violations;
                // The short casts sign-extend the two 16-bit pieces, so 0xFFFF arrives as -1.
                // info3 passes unchanged.
                fail(new Object[] { (int)(short)info1, information, (int)(short)info2, info3 });
            }
            // This line runs after a failure, or when isInverted() is true and the long is
            // non-negative. In both cases the 60-second window restarts; the below-threshold
            // return skips it.
            lastFlagTime = System.currentTimeMillis();
        }
    }

    static {
        // decodes the message prefix
        final char[] chars = "".toCharArray();
        int index = 0;
        do {
            final int mask;
            // The mask repeats every seven characters, so index 9 uses the case-2 mask 11, which
            // is then combined with 65.
            switch (index % 7) {
                case 0:
                    mask = 4;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 29;
                    break;
                case 4:
                    mask = 2;
                    break;
                case 5:
                    mask = 81;
                    break;
                default:
                    mask = 124;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (65 ^ mask));
            index++;
        } while (index < chars.length);
        // Interning returns the pooled canonical instance of the built string.
        messagePrefix = new String(chars).intern();
    }

}
