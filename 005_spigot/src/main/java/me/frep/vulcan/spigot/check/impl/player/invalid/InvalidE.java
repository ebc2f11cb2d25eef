/*
 * Flags a player whose horizontal movement in one position packet falls between 3.5 and 100
 * blocks, unless one of many exemption states applies. handle takes a long and a packet and
 * derives several values from the long by XOR and bit shifts. Those values are passed on to
 * isPosition, isExempt, increaseBuffer and fail. Each suspicious packet raises a shared buffer,
 * and every other non-skipped packet decays it. fail runs only once the buffer passes maxBuffer,
 * so a single outlier is not reported.
 */
package me.frep.vulcan.spigot.check.impl.player.invalid;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.Packet;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Invalid", type = 'E', complexType = "X/Z", description = "Too large X/Z-Axis movement.")
public class InvalidE extends AbstractCheck {

    /**
     * Set once in the static block and put in front of the reported distance in each fail message.
     */
    private static final String prefix;

    static {
        final char[] chars = "".toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 77;
                    break;
                case 4:
                    key = 9;
                    break;
                case 5:
                    key = 115;
                    break;
                default:
                    key = 7;
                    break;
            }
            // Each char is XORed with a key chosen by its index modulo 7, combined with the
            // constant 20.
            chars[index] = (char) (chars[index] ^ (20 ^ key));
            index++;
        } while (index < chars.length);
        prefix = new String(chars).intern();
    }

    public InvalidE(final PlayerData user) {
        super(user);
    }

    @Override
    public void handle(final Object[] args) {
        // The caller must pass a long first and a Packet second, or these casts throw
        // ClassCastException.
        final long now2 = (long) args[0];
        final Packet player2 = (Packet) args[1];
        // keys handed on to the calls below
        final int shiftAmountAux1=48,shiftAmountAux2=32,shiftAmountAux3=16;
        // Each derived value XORs the same input with its own constant, and each goes to a
        // different call below.
        final long maskedNow = now2 ^ 0x3D6D804945D4L;
        final long maskedViolations = now2 ^ 0x3C1F34397669L;
        final long maskedResult = now2 ^ 0x69AC59727D81L;
        final int shorColumnIndex1 = (int)(short)(maskedResult >>> shiftAmountAux1);
        // Shifting left 16 and then unsigned right 48 keeps bits 32 to 47 of maskedResult as a
        // signed short.
        final int short2 = (int)(short) (maskedResult << shiftAmountAux3 >>>shiftAmountAux1);
        // Shifting left 32 and then unsigned right 32 keeps only the low 32 bits.
        final int short3 = (int) (maskedResult << shiftAmountAux2 >>> shiftAmountAux2);
        final long maskedSpeed = now2 ^ 0x236D6D4AFE1EL;

        // Non-position packets and skipped or ignored states return before the buffer is touched,
        // so they neither raise nor decay it.
        if (!player2.isPosition(new Object[]{maskedSpeed}) || this.shouldSkip(new Object[0]) || this.shouldIgnore(new Object[0]))
        {
            return;
        }

        double deltaXZ = this.data.getPositionProcessor(new Object[0]).getDeltaXZ(new Object[0]);

        final boolean exempt =
                this.isExempt(new Object[]{maskedViolations, new ExemptType[]{ExemptType.TELEPORT, ExemptType.RIPTIDE, ExemptType.GLIDING, ExemptType.ATTRIBUTE_MODIFIER,
                                           ExemptType.VELOCITY, ExemptType.JOINED, ExemptType.FLIGHT, ExemptType.CREATIVE, ExemptType.VEHICLE,
                                           ExemptType.WORLD_CHANGE, ExemptType.DOLPHINS_GRACE, ExemptType.SOUL_SPEED, ExemptType.CHORUS_FRUIT,
                                           ExemptType.RIPTIDE, ExemptType.SLEEPING, ExemptType.LEVITATION, ExemptType.ENDER_PEARL,
                                           ExemptType.ENTITY_CRAM_FIX, ExemptType.HIGH_SPEED, ExemptType.SHULKER_BOX, ExemptType.SHULKER, ExemptType.CHUNK}});

        // Both bounds are exclusive. For example, a deltaXZ of 4.0 that is not exempt raises the
        // buffer. A value of 150, or any exempt move, decays it instead.
        if (deltaXZ > 3.5 && deltaXZ < 100.0 && !exempt)
        {
            // Failing needs the raised buffer to be strictly greater than maxBuffer.
            if (this.increaseBuffer(new Object[]{maskedNow}) > this.maxBuffer) {
                // The fail arguments go in this order: the top short, the message, the middle
                // short, then the low 32 bits.
                this.fail(new Object[]{shorColumnIndex1, prefix + deltaXZ, short2, short3});
            }
        }
        else {
            this.decayBuffer(new Object[0]);
        }
    }
}
