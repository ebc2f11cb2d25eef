/*
 * Tracks a player's arm swings for click-rate analysis. On each received packet whose id equals
 * constants[0], it looks up the sender's PlayerData. If the player is neither digging nor placing,
 * and has not placed within 500 ms or dug within 250 ms, it records the interval since the
 * previous swing and bumps a swing counter. It then stamps that counter with the current time in
 * the cps map, which gets reset once its oldest entry is over a second old. The constants array is
 * filled once by the static initializer, before any handler can read it.
 */
package me.frep.vulcan.processors.impl;

import io.github.retrooper.packetevents.event.PacketListener;
import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.Vulcan;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilTime;

import org.bukkit.entity.Player;

public class ClickProcessor implements PacketListener {

   @PacketHandler
   public void onReceive(PacketReceiveEvent event) {
      if (isEqual(event.getPacketId(), constants[0])) {
         Player player = event.getPlayer();

         if (isNull(player)) {
            return;
         }

         final PlayerData playerData = Vulcan.instance.getDataManager().getPlayerData(player);

         if (isNull(playerData)) {
            return;
         }

         // All four conditions must hold, so swings made during or just after block digging or
         // placing are never counted as clicks.
         if (isZero(playerData.state.isDigging ? 1 : 0)
                 && isZero(playerData.state.isPlacing ? 1 : 0)
                 && isNonZero(UtilTime.elapsed(playerData.lastPlace, 500L) ? 1 : 0)
                 && isNonZero(UtilTime.elapsed(playerData.lastBukkitDig, 250L) ? 1 : 0)) {

            // The delay is taken before lastSwing is overwritten, so lastDelay holds the gap
            // between this swing and the previous counted one.
            final long delay = UtilTime.timeNow() - playerData.autoclicker.lastSwing;

            playerData.autoclicker.lastDelay = delay;
            playerData.autoclicker.lastSwing = UtilTime.timeNow();

            playerData.autoclicker.swings += constants[1];

            // The entry keyed by constants[1] is the first swing of the current window; once it is
            // older than 1000 ms the counter and map restart, and that key is seeded with the
            // current time.
            if (isPositive(playerData.autoclicker.cps.size()) && isNonZero(UtilTime.elapsed(playerData.autoclicker.cps.get(constants[1]), 1000L) ? 1 : 0)) {
               playerData.autoclicker.swings = constants[2];

               playerData.autoclicker.cps.clear();

               playerData.autoclicker.cps.put(constants[1], UtilTime.timeNow());
            }

            // This runs for every counted swing, including just after a reset, so the map always
            // gains an entry keyed by the current counter value.
            playerData.autoclicker.cps.put(playerData.autoclicker.swings, UtilTime.timeNow());
         }
      }
   }

   private static final void initConstants(){
       constants=new int[3];
       constants[0]=0x1b^0x4d^(5^0x78);
       constants[1]=0^0^0x1;
       constants[2]=0^0;
   }

   private static boolean isEqual(int value, int other) {
      return value == other;
   }

   private static boolean isNull(Object value) {
      return value == null;
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static boolean isPositive(int value) {
      return value > 0;
   }

   /**
    * Holds the packet id and counter values read by onReceive; it stays null until the static
    * block below runs initConstants.
    */
   private static int[] constants;

   static {
      initConstants();
   }
}
