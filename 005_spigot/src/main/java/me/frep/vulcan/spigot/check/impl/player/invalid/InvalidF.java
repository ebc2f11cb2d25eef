/*
 * Flags a player whose vertical change in one position packet exceeds 100 blocks in either
 * direction. It uses the same input decoding, buffer and fail flow as the horizontal check. Death,
 * join, teleport and world change are the only exemptions.
 */
package me.frep.vulcan.spigot.check.impl.player.invalid;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.Packet;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Invalid", type = 'F', complexType = "Spoofed Y", description = "Impossible Y-axis change.")
public class InvalidF extends AbstractCheck {

    private static final String prefix;

    static {
        final char[] chars = "".toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 44;
                    break;
                case 4:
                    key = 3;
                    break;
                case 5:
                    key = 85;
                    break;
                default:
                    key = 26;
                    break;
            }
            // The per-index key is combined with 74 instead of 20.
            chars[index] = (char) (chars[index] ^ (74 ^ key));
            index++;
        } while (index < chars.length);
        prefix = new String(chars).intern();
    }

    public InvalidF(final PlayerData user) {
        super(user);
    }

    @Override
    public void handle(final Object[] args) {
        final long now2 = (long) args[0];
        final Packet player2 = (Packet) args[1];
        // keys handed on to the calls below
        final int shiftAmountAux1=48,shiftAmountAux2=32,shiftAmountAux3=16;
        final long maskedNow = now2 ^ 0x3D6D804945D4L;
        final long maskedViolations = now2 ^ 0x3C1F34397669L;
        final long maskedResult = now2 ^ 0x69AC59727D81L;
        final int shorColumnIndex1 = (int)(short)(maskedResult >>> shiftAmountAux1);
        final int short2 = (int)(short) (maskedResult << shiftAmountAux3 >>>shiftAmountAux1);
        final int short3 = (int) (maskedResult << shiftAmountAux2 >>> shiftAmountAux2);
        final long maskedSpeed = now2 ^ 0x236D6D4AFE1EL;
        // Unlike the horizontal check, there is no shouldIgnore test here, so only non-position
        // packets or shouldSkip stop the check.
        if (!player2.isPosition(new Object[]{maskedSpeed}) || this.shouldSkip(new Object[0]))
        {
            return;
        }

        double y2 = this.data.getPositionProcessor(new Object[0]).getDeltaY(new Object[0]);

        final boolean exempt = this.isExempt(new Object[]{maskedViolations, new ExemptType[]{ExemptType.DEATH, ExemptType.JOINED, ExemptType.TELEPORT, ExemptType.WORLD_CHANGE}});
        // Math.abs catches both rises and falls. A change of exactly 100, or -100, does not count
        // and decays the buffer.
        if (Math.abs(y2) > 100.0 && !exempt)
        {
            if (this.increaseBuffer(new Object[]{maskedNow}) > this.maxBuffer) {
                // The raw signed deltaY is appended to the message, so a downward spoof is
                // reported with a minus sign.
                this.fail(new Object[]{shorColumnIndex1, prefix + y2, short2, short3});
            }
        }
        else {
            this.decayBuffer(new Object[0]);
        }

    }
}
