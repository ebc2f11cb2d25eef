/*
 * Flags clicking whose intervals show too little kurtosis. On each non-exempt arm animation
 * packet, handle reads the latest click delay from the player's click processor, drops the partial
 * sample when that delay is above 5000, and otherwise appends it to intervals. Once 50 delays are
 * held it takes their kurtosis from Vulcan_MathUtil, divided by 1000, and grows the buffer for
 * values under 41.78, failing once the buffer passes maxBuffer; otherwise the buffer shrinks. The
 * full batch is then cleared, so batches never overlap.
 */
package me.frep.vulcan.spigot.check.impl.combat.autoclicker;

import com.google.common.collect.Lists;

import java.util.Deque;

import me.frep.vulcan.spigot.Vulcan_ExemptType;
import me.frep.vulcan.spigot.Vulcan_MathUtil;
import me.frep.vulcan.spigot.Vulcan_Packet;
import me.frep.vulcan.spigot.Vulcan_PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Auto Clicker", type = 'I', complexType = "Kurtosis", description = "Too low kurtosis.")
public class AutoClickerI extends AbstractCheck {

   /**
    * Click delays of the batch being filled, oldest first; emptied after each evaluated batch of
    * 50 and whenever a delay above 5000 arrives.
    */
   private final Deque intervals = Lists.newLinkedList();
   /**
    * Text placed before the kurtosis value in the fail info; set once by the static block below.
    */
   private static final String infoPrefix;

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      int xorKey = 51;
      // a string of at most one char is decoded before the bounds check
      boolean decode = length <= 1;
      String decoded;
      // Alternates a decode step and a bounds check: a decode pass XORs one char with xorKey ^
      // mask and advances index, and the next pass stops once index has reached length.
      while (true) {
         if (decode) {
            int mask;
            // The mask cycles through seven values by index, so chars 0 and 7 share the same mask.
            switch (index % 7) {
               case 0:
                  mask = 115;
                  break;
               case 1:
                  mask = 109;
                  break;
               case 2:
                  mask = 73;
                  break;
               case 3:
                  mask = 97;
                  break;
               case 4:
                  mask = 90;
                  break;
               case 5:
                  mask = 97;
                  break;
               default:
                  mask = 94;
                  break;
            }
            chars[index] = (char)(chars[index] ^ (xorKey ^ mask));
            index++;
            decode = false;
         } else if (length <= index) {
            decoded = new String(chars).intern();
            break;
         } else {
            decode = true;
         }
      }
      infoPrefix = decoded;
   }

   public AutoClickerI(Vulcan_PlayerData playerData) {
      super(playerData);
   }

   @Override
   public void handle(Object[] args) {
      Vulcan_Packet packet = (Vulcan_Packet)args[0];
      long key = (Long)args[1];
      // Each callee below receives its own value derived from key by XOR with a fixed constant.
      long failKey = key ^ 0x682f68c7c625L;
      long packetKey = key ^ 0x10057da6e8a1L;
      long exemptKey = key ^ 0x14efc894d4a4L;
      long bufferKey = key ^ 0xf03fd724cd0L;
      long mathKey = key ^ 0xa462943fe0L;
      // Several branches below also test this value; the flow described here is the one taken when
      // it is null and key is positive.
      AbstractCheck[] checks = AutoClickerT.getChecks();
      AutoClickerI check;
      label125: {
         boolean result;
         try {
            // Only arm animation packets count as clicks; any other packet returns at once, as
            // does a player exempt under AUTOCLICKER.
            result = packet.isArmAnimation(new Object[]{packetKey});
            if (checks == null) {
               if (!result) {
                  return;
               }

               check = this;
               if (checks != null) {
                  break label125;
               }

               Vulcan_ExemptType[] exemptTypes = new Vulcan_ExemptType[]{Vulcan_ExemptType.AUTOCLICKER};
               result = check.isExempt(new Object[]{exemptKey, exemptTypes});
            }
         } catch (RuntimeException e) {
            throw rethrow(e);
         }

         if (result) {
            return;
         }

         check = this;
      }

      // The delay comes from the shared click processor, so this check only collects it and does
      // no timing of its own.
      long delay = check.data.getClickProcessor(new Object[0]).getDelay(new Object[0]);
      Deque samples;
      long samplesKey;
      label126: {
         try {
            label127: {
               // Three-way compare: state is 1 only for a delay strictly above 5000, so a delay of
               // exactly 5000 is still kept.
               int state = delay < 5000L ? -1 : delay == 5000L ? 0 : 1;
               if (key > 0L && checks == null) {
                  if (state > 0) {
                     // A long pause discards the partial batch instead of mixing it into the
                     // statistics.
                     this.intervals.clear();
                     return;
                  }

                  samples = this.intervals;
                  samplesKey = delay;
                  if (key < 0L) {
                     break label126;
                  }

                  samples.add(samplesKey);
                  samples = this.intervals;
                  if (checks != null) {
                     break label127;
                  }

                  state = samples.size();
               }

               // Only the 50th sample goes on to evaluation; after 49 adds the size is 49 and the
               // method returns.
               if (state != 50) {
                  return;
               }

               samples = this.intervals;
            }

            samplesKey = mathKey;
         } catch (RuntimeException e) {
            throw rethrow(e);
         }
      }

      // Raw kurtosis is divided by 1000 before the compare: a raw 30000 becomes 30.0, which is
      // under 41.78 and grows the buffer.
      double kurtosis = Vulcan_MathUtil.getKurtosis(new Object[]{samplesKey, samples}) / 1000.0;
      label128: {
         label129: {
            try {
               label130: {
                  int state = kurtosis < 41.78 ? -1 : kurtosis == 41.78 ? 0 : 1;
                  if (key > 0L && checks == null) {
                     if (state >= 0) {
                        break label130;
                     }

                     check = this;
                     if (checks != null) {
                        break label128;
                     }

                     double buffer = check.increaseBuffer(new Object[]{bufferKey});
                     double limit = maxBuffer;
                     // state is 1 only when the buffer is strictly above maxBuffer; a buffer equal
                     // to the limit does not fail yet.
                     state = buffer > limit ? 1 : buffer == limit ? 0 : -1;
                  }

                  if (state <= 0) {
                     break label129;
                  }

                  // The fail info is infoPrefix followed by the scaled kurtosis.
                  this.fail(new Object[]{infoPrefix + kurtosis, failKey});
                  if (checks == null) {
                     break label129;
                  }
               }

               // Reached when kurtosis is 41.78 or more, easing the buffer back down.
               this.decreaseBuffer(new Object[0]);
            } catch (RuntimeException e) {
               throw rethrow(e);
            }
         }

         check = this;
      }

      // Every evaluated batch is discarded whether it failed or passed, so the next verdict needs
      // 50 new clicks.
      check.intervals.clear();
   }

   /**
    * Returns the given exception unchanged, so each catch block rethrows it as it is.
    */
   private static RuntimeException rethrow(RuntimeException e) {
      return e;
   }
}
