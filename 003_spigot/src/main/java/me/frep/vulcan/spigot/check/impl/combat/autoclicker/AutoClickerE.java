/*
 * Records the click processor's delay for each arm-swing packet until 50 have been collected, then
 * tests their variance scaled down by 1000. A low result raises the buffer and flags once the
 * buffer passes maxBuffer. Any other result lowers the buffer. The sample is emptied after each
 * evaluation and whenever a delay exceeds 5000.
 */
package me.frep.vulcan.spigot.check.impl.combat.autoclicker;

import com.google.common.collect.Lists;

import java.util.Deque;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.MathUtil;
import me.frep.vulcan.spigot.Packet;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Auto Clicker", type = 'E', complexType = "Variance", description = "Too low variance.")
public class AutoClickerE extends AbstractCheck {

    /**
     * Boxed delays for the current batch, capped at 50 by the clear that follows each evaluation.
     */
    private final Deque clickIntervals = Lists.newLinkedList();

    public AutoClickerE(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public void handle(Object[] object) {
        Packet packet = (Packet) object[0];
        long now = (long) object[1];

        if (!packet.isArmAnimation(new Object[]{now ^ 0x10057da6e8a1L})) return;
        if (isExempt(new Object[]{now ^ 0x14efc894d4a4L, new ExemptType[]{ExemptType.AUTOCLICKER}})) return;

        long delay = data.getClickProcessor(new Object[0]).getDelay(new Object[0]);

        // Unlike the sibling checks, a timestamp of exactly zero passes this guard, and only
        // negative values stop here.
        if (now < 0L) return;

        // a long pause resets the collected sample
        if (delay > 5000L) {
            // The delay that exceeds 5000 is dropped along with the partial batch, so the next
            // batch starts with the following swing.
            clickIntervals.clear();
            return;
        }

        this.clickIntervals.add(delay);

        int clicks = clickIntervals.size();

        if (clicks != 50) return;

        // Dividing by 1000 changes the scale of the threshold. For example, a raw variance of
        // 28000 becomes 28.0 and counts as low, while 28200 becomes 28.2 and does not.
        double variance = MathUtil.getVariance(new Object[]{now ^ 0x4172f4a9a4a7L, clickIntervals}) / 1000D;

        if (variance < 28.2D) {
            // The flag needs the buffer value returned by increaseBuffer to be strictly above
            // maxBuffer, not merely equal to it.
            if (increaseBuffer(new Object[]{now ^ 0xf03fd724cd0L}) > maxBuffer) {
                // The debug text appends the scaled variance, not the raw one, to the prefix.
                fail(new Object[]{debugPrefix + variance, now ^ 0x682f68c7c625L});
            }
        } else {
            decreaseBuffer(new Object[0]);
        }

        // The sample is cleared whether or not the batch was suspicious, so batches never overlap.
        clickIntervals.clear();
    }

    private static final String debugPrefix;

    static {
        // the string constant is stored xor-encoded
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        boolean decodeNext = length <= 1;
        while (true) {
            if (decodeNext) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 45;
                        break;
                    case 1:
                        mask = 90;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 7;
                        break;
                    case 4:
                        mask = 44;
                        break;
                    case 5:
                        mask = 110;
                        break;
                    default:
                        mask = 112;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (82 ^ mask));
                index++;
            }
            if (length <= index) {
                break;
            }
            decodeNext = true;
        }
        debugPrefix = new String(chars).intern();
    }
}
