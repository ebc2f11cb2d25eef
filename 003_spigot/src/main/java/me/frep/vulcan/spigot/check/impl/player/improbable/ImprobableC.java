/*
 * Raises the Player-type Improbable flag when, on a flying packet, the player's combined violation
 * count from PlayerData is above Config.improbablePlayerThreshold. handle takes the packet and a
 * long key from the argument array and derives a separate key for each call by XOR. It then reads
 * the gate kept by ImprobableF to pick a branch: once ImprobableF is initialised, checkGate
 * returns 0, so the violation-count branch runs. lastReportTime, held per instance, holds back
 * repeat reports for a minute.
 */
package me.frep.vulcan.spigot.check.impl.player.improbable;

import me.frep.vulcan.spigot.Config;
import me.frep.vulcan.spigot.Packet;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Improbable", type = 'C', complexType = "Player", description = "Too many combined player violations.")
public class ImprobableC extends AbstractCheck {

    /**
     * Time of the last fail in milliseconds; it starts at 0, so on the first packet the elapsed
     * time is far over one minute.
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
                    mask = 80;
                    break;
                case 1:
                    mask = 51;
                    break;
                case 2:
                    mask = 13;
                    break;
                case 3:
                    mask = 42;
                    break;
                case 4:
                    mask = 90;
                    break;
                case 5:
                    mask = 106;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (90 ^ mask));
            index++;
        } while (index < chars.length);
        messagePrefix = new String(chars).intern();
    }

    public ImprobableC(PlayerData data) {
        super(data);
    }

    @Override
    public void handle(final Object[] objects) {
        Packet packet = (Packet) objects[0];
        long key = (long) objects[1];

        // Each call receives its own key. failKey uses the same XOR constant in all four
        // Improbable checks.
        long failKey = (key ^ 0x682F68C7C625L);
        long flyingKey = (key ^ 0x2A899D1D3C9DL);

        // flow gate shared by the Improbable checks
        int gateValue = ImprobableF.checkGate();

        boolean isImprobable = packet.isFlying(new Object[]{flyingKey});

        int violations;
        // A nonzero gate only turns the packet test into 0 or 1. With gate 0, a non-flying packet
        // ends handling here.
        if (gateValue != 0) {
            violations = isImprobable ? 1 : 0;
        } else {
            if (!isImprobable) return;
            violations = data.getPlayerViolations();
        }

        // sign of the time since the last report compared to one minute
        int compared = Long.compare(System.currentTimeMillis() - lastReportTime, 60000L);
        int limit = gateValue;
        if (key >= 0) {
            if (limit == 0) {
                // With a positive key, a report less than a minute old stops here. Otherwise the
                // count replaces the time sign and the threshold replaces the limit. Example: 12
                // violations, threshold 10, last report 90 s ago gives compared 12, and 12 > 10
                // fails.
                if (compared < 0 && key > 0) return;
                compared = violations;
            }
            limit = Config.improbablePlayerThreshold;
        }

        // With a negative key, the raw time sign (-1, 0 or 1) is tested against the gate value
        // instead.
        if (compared > limit) {
            String violationMessage = messagePrefix + violations;
            fail(new Object[]{violationMessage, failKey});
            // Stamped after fail, so the one-minute hold starts from this report.
            lastReportTime = System.currentTimeMillis();
        }
    }
}
