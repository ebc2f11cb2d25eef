/*
 * Counts how many different delay values appear in each batch of 50 arm-swing delays reported by
 * the click processor. Fewer than 13 distinct values raise the buffer, which can lead to a flag.
 * Thirteen or more lower the buffer. As in the sibling checks, a delay above 5000 or a completed
 * evaluation empties the batch.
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

@CheckInfo(name= "Auto Clicker", type = 'F', complexType = "Distinct", description = "Not enough distinct values.")
public class AutoClickerF extends AbstractCheck {

    /**
     * The deque holds delays rather than timestamps, despite its name: up to 50 boxed values from
     * getDelay.
     */
    private final Deque clickTimes = Lists.newLinkedList();

    public AutoClickerF(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public void handle(Object[] object) {
        Packet packet = (Packet) object[0];
        long now = (long) object[1];

        if (!packet.isArmAnimation(new Object[]{now ^ 0x10057da6e8a1L})) return;
        if (isExempt(new Object[]{now ^ 0x14efc894d4a4L, new ExemptType[]{ExemptType.AUTOCLICKER}})) return;

        long delay = data.getClickProcessor(new Object[0]).getDelay(new Object[0]);

        // Timestamps of zero or below end the call before anything is recorded.
        if (now <= 0L) return;

        // a long pause resets the collected sample
        if (delay > 5000L) {
            // Only delays strictly greater than 5000 reset the batch, and the resetting delay is
            // not kept.
            clickTimes.clear();
            return;
        }

        clickTimes.add(delay);

        int clicks = clickTimes.size();

        // The check is evaluated only at exactly 50 samples. The clear below keeps the size from
        // ever passing 50.
        if (clicks != 50) return;

        int distinct = MathUtil.getDistinct(new Object[]{clickTimes});

        // For example, 12 distinct delays among the 50 raise the buffer, while 13 lower it.
        if (distinct < 13) {
            if (increaseBuffer(new Object[]{now ^ 0xf03fd724cd0L}) > maxBuffer) {
                // The debug text is the prefix followed by the distinct count, and it is sent only
                // once the buffer value exceeds maxBuffer.
                fail(new Object[]{debugPrefix + distinct, now ^ 0x682f68c7c625L});
            }
        } else {
            decreaseBuffer(new Object[0]);
        }

        // Emptying the deque here makes each batch of 50 independent of the last.
        clickTimes.clear();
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
                        mask = 102;
                        break;
                    case 1:
                        mask = 93;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 70;
                        break;
                    case 4:
                        mask = 91;
                        break;
                    case 5:
                        mask = 75;
                        break;
                    default:
                        mask = 24;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (115 ^ mask));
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
