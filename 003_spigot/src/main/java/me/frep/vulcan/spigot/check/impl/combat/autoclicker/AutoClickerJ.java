/*
 * Flags clicks whose intervals are too evenly spaced. On each non-exempt arm animation packet,
 * handle reads the latest click delay from the click processor, clears the list when that delay is
 * above 5000 and otherwise appends it. At 10 samples it sorts them, takes the range between the
 * longest and shortest delay, grows the buffer when the range is under 50 and fails once the
 * buffer passes maxBuffer; otherwise the buffer shrinks. The list is cleared after every evaluated
 * batch.
 */
package me.frep.vulcan.spigot.check.impl.combat.autoclicker;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import me.frep.vulcan.spigot.Vulcan_ExemptType;
import me.frep.vulcan.spigot.Vulcan_Packet;
import me.frep.vulcan.spigot.Vulcan_PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Auto Clicker", type = 'J', complexType = "Range", description = "Impossible consistency.")
public class AutoClickerJ extends AbstractCheck {

   /**
    * Delays of the batch being filled; sorted in place once full, so insertion order is gone by
    * evaluation time.
    */
   private final List intervals = Lists.newArrayList();
   /**
    * Text placed before the range value in the fail info; set once by the static block below.
    */
   private static final String infoPrefix;

   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      int xorKey = 110;
      // a string of at most one char is decoded before the bounds check
      boolean decode = length <= 1;
      String decoded;
      // A decode pass XORs one char with xorKey ^ mask, where the mask cycles by index % 7, and
      // the following pass checks whether index has reached length.
      while (true) {
         if (decode) {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 110;
                  break;
               case 1:
                  mask = 32;
                  break;
               case 2:
                  mask = 61;
                  break;
               case 3:
                  mask = 115;
                  break;
               case 4:
                  mask = 45;
                  break;
               case 5:
                  mask = 44;
                  break;
               default:
                  mask = 127;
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

   public AutoClickerJ(Vulcan_PlayerData playerData) {
      super(playerData);
   }

   @Override
   public void handle(Object[] args) {
      Vulcan_Packet packet = (Vulcan_Packet)args[0];
      long key = (Long)args[1];
      // Each callee receives its own value derived from key by XOR with a fixed constant.
      long failKey = key ^ 0x682f68c7c625L;
      long packetKey = key ^ 0x10057da6e8a1L;
      long exemptKey = key ^ 0x14efc894d4a4L;
      long bufferKey = key ^ 0xf03fd724cd0L;
      AbstractCheck[] checks = AutoClickerT.getChecks();
      AutoClickerJ check;
      label110: {
         boolean result;
         try {
            // Non-arm-animation packets and AUTOCLICKER-exempt players end the handler before any
            // delay is recorded.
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
      Object highest;
      label114: {
         try {
            // state is 1 only for a delay strictly above 5000; exactly 5000 is still recorded.
            int state = delay < 5000L ? -1 : delay == 5000L ? 0 : 1;
            if (key >= 0L && checks == null) {
               if (state > 0) {
                  // A long pause drops the partial batch so it never reaches the range test.
                  this.intervals.clear();
                  return;
               }

               // When key is positive this add result is replaced by the list size a few lines
               // below.
               state = this.intervals.add(Long.valueOf(delay)) ? 1 : 0;
               if (key > 0L) {
                  highest = this.intervals;
                  if (checks != null) {
                     break label114;
                  }

                  state = ((List)highest).size();
               }
            }

            // Evaluation runs only when the list holds exactly 10 delays.
            if (state != 10) {
               return;
            }

            // Ascending natural Long order puts the longest delay last and the shortest at index
            // 0.
            Collections.sort(this.intervals);
            highest = this.intervals.get(this.intervals.size() - 1);
         } catch (RuntimeException e) {
            throw rethrow(e);
         }
      }

      // Example: delays spread from 100 to 140 give a range of 40, below 50, so the buffer grows.
      long range = (Long)highest - (Long)this.intervals.get(0);
      label107: {
         label108: {
            try {
               label109: {
                  // A range of 50 or more counts as normal variation and goes to decreaseBuffer.
                  int state = range < 50L ? -1 : range == 50L ? 0 : 1;
                  if (key >= 0L && checks == null) {
                     if (state >= 0) {
                        break label109;
                     }

                     check = this;
                     if (checks != null) {
                        break label107;
                     }

                     double buffer = check.increaseBuffer(new Object[]{bufferKey});
                     double limit = maxBuffer;
                     // Fails only when the buffer is strictly above maxBuffer; equal to the limit
                     // does not fail.
                     state = buffer > limit ? 1 : buffer == limit ? 0 : -1;
                  }

                  if (state <= 0) {
                     break label108;
                  }

                  // The fail info is infoPrefix followed by the range.
                  this.fail(new Object[]{infoPrefix + range, failKey});
                  if (checks == null) {
                     break label108;
                  }
               }

               this.decreaseBuffer(new Object[0]);
            } catch (RuntimeException e) {
               throw rethrow(e);
            }
         }

         check = this;
      }

      // Each evaluated batch is cleared regardless of the verdict, so the next one needs 10 fresh
      // delays.
      check.intervals.clear();
   }

   /**
    * Returns the given exception unchanged, so each catch block rethrows it as it is.
    */
   private static RuntimeException rethrow(RuntimeException e) {
      return e;
   }
}
