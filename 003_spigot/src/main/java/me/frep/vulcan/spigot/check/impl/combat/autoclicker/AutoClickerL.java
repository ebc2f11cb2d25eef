/*
 * Detects automatic clicking by comparing the kurtosis of one 50-click delay window with the
 * kurtosis of the window before it. handle() takes the packet and a numeric key, derives per-call
 * keys from it, and processes only swing packets when AutoClickerT.getChecks() returns null, the
 * player is not exempt and the key is positive. Delays accumulate in samples until 50 are held,
 * and the window's kurtosis is scaled down by 1000 and compared with lastAverage. A difference
 * below 8.35 raises the buffer, and exceeding maxBuffer fails the check; any other difference
 * lowers the buffer.
 */
package me.frep.vulcan.spigot.check.impl.combat.autoclicker;

import com.google.common.collect.Lists;

import java.util.Deque;

import me.frep.vulcan.spigot.Vulcan_MathUtil;
import me.frep.vulcan.spigot.Vulcan_Packet;
import me.frep.vulcan.spigot.Vulcan_ExemptType;
import me.frep.vulcan.spigot.Vulcan_PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Auto Clicker", type = 'L', complexType = "Kurtosis Difference", description = "Similar kurtosis values.")
public class AutoClickerL extends AbstractCheck {

    /**
     * Delays of the current window; cleared at exactly 50 entries or after a pause over 5000 ms,
     * so it never holds more than 50 from this method.
     */
    private final Deque<Long> samples = Lists.newLinkedList();

    /**
     * Kurtosis of the previous full window; it starts at 0, so the first window is compared
     * against zero.
     */
    private double lastAverage;

    /**
     * Prepended to the difference in the failure message.
     */
    private static final String debugPrefix;

    static {
        // XOR-decodes the prefix string
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int mask;
            // The mask repeats every 7 characters, and each character is XORed with 52 XOR that
            // mask.
            switch (index % 7) {
                case 0:
                    mask = 54;
                    break;
                case 1:
                    mask = 77;
                    break;
                case 2:
                    mask = 5;
                    break;
                case 3:
                    mask = 86;
                    break;
                case 4:
                    mask = 46;
                    break;
                case 5:
                    mask = 28;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (52 ^ mask));
            index++;
        } while (index < chars.length);
        debugPrefix = new String(chars).intern();
    }

    public AutoClickerL(Vulcan_PlayerData playerData) {
        super(playerData);
    }

    @Override
    public void handle(Object[] args) {
        final Vulcan_Packet packet = (Vulcan_Packet) args[0];
        final long key = (long) args[1];
        // Each callee gets its own key, made by XORing the incoming key with a fixed constant.
        long failKey = key ^ 0x682f68c7c625L;
        long swingKey = key ^ 0x10057da6e8a1L;
        long exemptKey = key ^ 0x14efc894d4a4L;
        long bufferKey = key ^ 0xf03fd724cd0L;
        long kurtosisKey = key ^ 0xa462943fe0L;

        AbstractCheck[] checks = AutoClickerT.getChecks();
        // With no checks from AutoClickerT, non-swing packets and exempt players are dropped; with
        // checks present, swing packets return here and the rest return at the next key test.
        if (checks == null
                ? !packet.isSwing(new Object[]{swingKey}) || isExempt(new Object[]{exemptKey, new Vulcan_ExemptType[]{Vulcan_ExemptType.AUTOCLICKER}})
                : packet.isSwing(new Object[]{swingKey}))
            return;

        long delay = data.getClickProcessor(new Object[0]).getDelay(new Object[0]);

        if (key <= 0L || checks != null) {
            return;
        }

        if (delay > 5000L) {
            samples.clear(); //Clear all samples if the click delay is above 5000.
            return;
        }
        samples.add(delay);

        if (samples.size() == 50) {
            // For example, a raw kurtosis of 25000 becomes 25.0 here.
            double kurtosis = Vulcan_MathUtil.getKurtosis(new Object[]{kurtosisKey, samples}) / 1000.0;
            double difference = Math.abs(kurtosis - lastAverage);

            // Previous 20.0 and current 25.0 give a difference of 5.0, below 8.35, so the buffer
            // grows.
            if (difference < 8.35) {
                if (increaseBuffer(new Object[]{bufferKey}) > maxBuffer) {
                    fail(new Object[]{debugPrefix + difference, failKey});
                }
            } else {
                decreaseBuffer(new Object[0]);
            }
            // Stored even when the buffer was lowered, so each window is judged only against the
            // one directly before it.
            lastAverage = kurtosis;

            samples.clear();
        }
    }

}
