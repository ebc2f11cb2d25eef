/*
 * Raises the Auto Clicker-type Improbable flag when an arm animation packet arrives, the player is
 * not exempt for AUTOCLICKER, and the player's autoclicker violation count is above
 * Config.improbableAutoClickerThreshold. Unlike C, it reads the raw gate through
 * ImprobableF.getGate. Calling that method initialises ImprobableF first, which sets the gate to
 * 61, so the nonzero branch is the counting one here. Reports are spaced by the per-instance
 * lastReportTime.
 */
package me.frep.vulcan.spigot.check.impl.player.improbable;

import me.frep.vulcan.spigot.Config;
import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.Packet;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Improbable", type = 'D', complexType = "Auto Clicker", description = "Too many combined autoclicker violations.")
public class ImprobableD extends AbstractCheck {

    /**
     * Millisecond time of the last fail; 0 until the first one, so the first comparison with one
     * minute yields 1.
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
                    mask = 104;
                    break;
                case 1:
                    mask = 51;
                    break;
                case 2:
                    mask = 13;
                    break;
                case 3:
                    mask = 123;
                    break;
                case 4:
                    mask = 127;
                    break;
                case 5:
                    mask = 2;
                    break;
                default:
                    mask = 36;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (71 ^ mask));
            index++;
        } while (index < chars.length);
        messagePrefix = new String(chars).intern();
    }

    public ImprobableD(PlayerData data) {
        super(data);
    }

    @Override
    public void handle(final Object[] objects) {
        Packet packet = (Packet) objects[0];
        long key = (long) objects[1];

        long failKey = (key ^ 0x682F68C7C625L);

        // Separate derived keys go to the packet test and the exemption test.
        long armAnimationKey = (key ^ 0x10057DA6E8A1L);
        long exemptKey = (key ^ 0x14EFC894D4A4L);

        // flow gate shared by the Improbable checks
        int gateValue = ImprobableF.getGate();

        boolean isImprobable = packet.isArmAnimation(new Object[]{armAnimationKey});

        int violations;
        // The test is inverted compared with C because getGate returns the stored value (61 once
        // set), not checkGate's mapped value.
        if (gateValue == 0) {
            violations = isImprobable ? 1 : 0;
        } else {
            if (!isImprobable) return;
            // The exemption is checked only after a matching packet, so non-animation packets
            // never query it. An exempt player is never counted or reported.
            boolean exempt = isExempt(new Object[]{exemptKey, new ExemptType[]{ExemptType.AUTOCLICKER}});
            if (exempt) return;
            violations = data.getAutoClickerViolations();
        }

        // sign of the time since the last report compared to one minute
        int compared = Long.compare(System.currentTimeMillis() - lastReportTime, 60000L);
        int limit = gateValue;
        if (key >= 0) {
            // With a non-negative key and a nonzero gate, any report within the last minute
            // returns early, even when key is 0. Example: 15 violations against a threshold of 10,
            // last report 2 minutes ago: compared becomes 15, and 15 > 10 fails.
            if (limit != 0) {
                if (compared < 0) return;
                compared = violations;
            }
            limit = Config.improbableAutoClickerThreshold;
        }

        // On the negative-key path, compared is still the time sign (at most 1), so it is compared
        // with the gate value of 61.
        if (compared > limit) {
            String violationMessage = messagePrefix + violations;
            fail(new Object[]{violationMessage, failKey});
            // Restarts the one-minute hold from this report.
            lastReportTime = System.currentTimeMillis();
        }
    }
}
