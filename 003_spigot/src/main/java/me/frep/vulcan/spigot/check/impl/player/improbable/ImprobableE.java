/*
 * Raises the Total-type Improbable flag when, on a position packet, the player's total violation
 * count is above Config.improbableTotalThreshold. It follows the same flow as D: the raw gate from
 * ImprobableF.getGate selects the counting branch, derived keys go to each call, and the
 * per-instance lastReportTime limits reports to one per minute on the non-negative-key path. No
 * exemption is consulted before counting.
 */
package me.frep.vulcan.spigot.check.impl.player.improbable;

import me.frep.vulcan.spigot.Config;
import me.frep.vulcan.spigot.Packet;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Improbable", type = 'E', complexType = "Total", description = "Too many combined violations.")
public class ImprobableE extends AbstractCheck {

    /**
     * Last fail time in milliseconds; starting at 0 lets the first qualifying packet report
     * straight away.
     */
    private long lastReportTime;
    private static final String messagePrefix;

    static {
        // decode the message prefix
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 57;
                    break;
                case 1:
                    mask = 116;
                    break;
                case 2:
                    mask = 98;
                    break;
                case 3:
                    mask = 48;
                    break;
                case 4:
                    mask = 111;
                    break;
                case 5:
                    mask = 121;
                    break;
                default:
                    mask = 62;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (39 ^ mask));
            index++;
        } while (index < chars.length);
        messagePrefix = new String(chars).intern();
    }

    public ImprobableE(PlayerData data) {
        super(data);
    }

    @Override
    public void handle(final Object[] objects) {
        Packet packet = (Packet) objects[0];
        long key = (long) objects[1];

        long failKey = (key ^ 0x682F68C7C625L);

        // Key for the position test, derived from the incoming key like the fail key.
        long positionKey = (key ^ 0x4E0D33CC3382L);

        // flow gate shared by the Improbable checks
        int gateValue = ImprobableF.getGate();

        boolean isImprobable = packet.isPosition(new Object[]{positionKey});

        int violations;
        // Once ImprobableF has set the gate to 61, this branch is skipped; a non-position packet
        // then returns before any counting.
        if (gateValue == 0) {
            violations = isImprobable ? 1 : 0;
        } else {
            if (!isImprobable) return;
            violations = data.getTotalViolations();
        }

        // sign of the time since the last report compared to one minute
        int compared = Long.compare(System.currentTimeMillis() - lastReportTime, 60000L);
        int limit = gateValue;
        if (key >= 0) {
            // A report less than a minute old returns early. Example: last fail 40 s ago gives
            // Long.compare(40000, 60000) = -1, so nothing happens whatever the count is.
            if (limit != 0) {
                if (compared < 0) return;
                compared = violations;
            }
            // Past that, the total count is measured against the configured total threshold, and a
            // count equal to the threshold does not fail.
            limit = Config.improbableTotalThreshold;
        }

        if (compared > limit) {
            String violationMessage = messagePrefix + violations;
            fail(new Object[]{violationMessage, failKey});
            // Stamped after fail, so the next check waits a full minute from this moment.
            lastReportTime = System.currentTimeMillis();
        }
    }
}
