/*
 * Flags clicking whose mean interval barely changes from one batch to the next. On each non-exempt
 * arm animation packet, handle reads the click processor's latest delay, clears the deque on a
 * delay above 5000 and otherwise appends it. At 50 samples it averages them with Vulcan_MathUtil
 * and takes the absolute change from lastAverage. A change under 2.56 grows the buffer and fails
 * once the buffer passes maxBuffer; otherwise the buffer shrinks. lastAverage then takes the new
 * average and the deque is cleared, so each batch is compared with the previous one.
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

@CheckInfo(name = "Auto Clicker", type = 'K', complexType = "Average Difference", description = "Similar average values.")
public class AutoClickerK extends AbstractCheck {

   /**
    * Delays of the batch being filled; emptied after each evaluation and on any delay above 5000.
    */
   private final Deque intervals = Lists.newLinkedList();
   /**
    * Average of the previous evaluated batch; it starts at 0.0, so the first batch's difference
    * equals its own average.
    */
   private double lastAverage;
   /**
    * Text placed before the difference value in the fail info; set once by the static block below.
    */
   private static final String infoPrefix;

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      int xorKey = 27;
      // a string of at most one char is decoded before the bounds check
      boolean decode = length <= 1;
      String decoded;
      // A decode pass XORs one char with xorKey ^ mask, where the mask cycles by index % 7, and
      // the next pass ends the loop once index reaches length.
      while (true) {
         if (decode) {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 52;
                  break;
               case 1:
                  mask = 62;
                  break;
               case 2:
                  mask = 117;
                  break;
               case 3:
                  mask = 92;
                  break;
               case 4:
                  mask = 19;
                  break;
               case 5:
                  mask = 98;
                  break;
               default:
                  mask = 111;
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

   public AutoClickerK(Vulcan_PlayerData playerData) {
      super(playerData);
   }

   @Override
   public void handle(Object[] args) {
      Vulcan_Packet packet = (Vulcan_Packet)args[0];
      long key = (Long)args[1];
      // Each callee receives its own value derived from key by XOR with a fixed constant.
      long failKey = key ^ 0x682f68c7c625L;
      long mathKey = key ^ 0x542e36b9c9baL;
      long packetKey = key ^ 0x10057da6e8a1L;
      long exemptKey = key ^ 0x14efc894d4a4L;
      long bufferKey = key ^ 0xf03fd724cd0L;
      AbstractCheck[] checks = AutoClickerT.getChecks();
      AutoClickerK check;
      label110: {
         boolean result;
         try {
            // Only arm animation packets count as clicks; others, and players exempt under
            // AUTOCLICKER, return before any delay is recorded.
            result = packet.isArmAnimation(new Object[]{packetKey});
            if (checks == null) {
               if (!result) {
                  return;
               }

               check = this;
               if (checks != null) {
                  break label110;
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

      long delay = check.data.getClickProcessor(new Object[0]).getDelay(new Object[0]);
      Deque samples;
      long samplesKey;
      label111: {
         try {
            label112: {
               // state is 1 only for a delay strictly above 5000.
               int state = delay < 5000L ? -1 : delay == 5000L ? 0 : 1;
               if (key >= 0L && checks == null) {
                  if (state > 0) {
                     // Only the partial batch is dropped here; lastAverage is kept, so the next
                     // full batch is still compared with the last evaluated one.
                     this.intervals.clear();
                     return;
                  }

                  samples = this.intervals;
                  samplesKey = delay;
                  if (key <= 0L) {
                     break label111;
                  }

                  samples.add(samplesKey);
                  samples = this.intervals;
                  if (checks != null) {
                     break label112;
                  }

                  state = samples.size();
               }

               // Evaluation runs only on the 50th delay; fewer return at once.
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

      double average = Vulcan_MathUtil.getAverage(new Object[]{samplesKey, samples});
      // Example: a previous average of 120.0 and a new one of 121.5 differ by 1.5, below 2.56, so
      // the buffer grows.
      double difference = Math.abs(average - this.lastAverage);
      label113: {
         label114: {
            try {
               label115: {
                  label116: {
                     // A difference of exactly 2.56 or more counts as normal and goes to
                     // decreaseBuffer.
                     int state = difference < 2.56 ? -1 : difference == 2.56 ? 0 : 1;
                     if (key > 0L && checks == null) {
                        if (state >= 0) {
                           break label116;
                        }

                        check = this;
                        if (checks != null) {
                           break label113;
                        }

                        double buffer = check.increaseBuffer(new Object[]{bufferKey});
                        double limit = maxBuffer;
                        // state is 1 only when the buffer is strictly above maxBuffer.
                        state = buffer > limit ? 1 : buffer == limit ? 0 : -1;
                     }

                     if (state <= 0) {
                        break label115;
                     }

                     // The fail info is infoPrefix followed by the difference.
                     this.fail(new Object[]{infoPrefix + difference, failKey});
                     if (key <= 0L) {
                        break label114;
                     }

                     if (checks == null) {
                        break label115;
                     }
                  }

                  // Reached when the averages differ by 2.56 or more, easing the buffer back down.
                  this.decreaseBuffer(new Object[0]);
               }
            } catch (RuntimeException e) {
               throw rethrow(e);
            }

            // With key positive and checks null this runs after both the pass and the fail branch,
            // so the next batch is measured against this one.
            this.lastAverage = average;
         }

         check = this;
      }

      // Every evaluated batch is cleared, so batches never overlap.
      check.intervals.clear();
   }

   /**
    * Returns the given exception unchanged, so each catch block rethrows it as it is.
    */
   private static RuntimeException rethrow(RuntimeException e) {
      return e;
   }
}
