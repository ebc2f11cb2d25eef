/*
 * Checks gliding players, on servers flagged higher than 1.9, for odd vertical steps between
 * position packets. A rise above 1.5 flags at once. A deltaY that UtilMath reports as scientific
 * notation builds a buffer that flags above 5.
 */
package me.frep.vulcan.checks.impl.movement.elytra;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.Vulcan;
import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilMath;

import org.bukkit.entity.Player;

public class ElytraA extends Check {
   public ElytraA() {
      super("ElytraA", "Elytra *(Type A)*", CheckType.MOVEMENT, true, true, false, 8, 1);
   }
   
   @PacketHandler
   public void onReceive(PacketReceiveEvent event) {
      if (isNonZero(isPosition(event) ? 1 : 0)) {
         Player player = event.getPlayer();
         PlayerData playerData = getPlayerData(player);
         if (isNull(playerData)) {
            return;
         }
         if (isNonZero(Vulcan.instance.serverVersionIsHigherThan1_9 ? 1 : 0) && isNonZero(player.isGliding() ? 1 : 0)) {
            // Any one exemption zeroes the buffer: nearby liquid, 45000 ms not yet elapsed since
            // lastFirework, a held item whose type name contains FIREWORK, or 1000 ms not yet
            // elapsed since lastSwim.
            if (!isZero(playerData.loc.isNearLiquid2 ? 1 : 0) || !isNonZero(elapsed(playerData.lastFirework, 1000L * 45L) ? 1 : 0) ||
                    !isZero(player.getItemInHand().getType().toString().contains("FIREWORK") ? 1 : 0) ||
                    isZero(elapsed(playerData.lastSwim, 1000L) ? 1 : 0)) {
               playerData.verbose.elytraA = 0.0D;
               return;
            }
            double deltaY = playerData.loc.toY - playerData.loc.fromY;
            // This check has no buffer, so every packet that rises more than 1.5 flags.
            if (deltaY > 1.5D) {
               flag(player, String.valueOf((new StringBuilder()).append("deltaY=").append(deltaY)));
            }
            // Hits add 1 and other packets subtract 1, so six hits in a row from zero flag. The
            // reset to 1 means five more flag again.
            if (isNonZero(UtilMath.isScientificNotation(Double.valueOf(deltaY)) ? 1 : 0)) {
               playerData.verbose.elytraA += 1.0D;
            } else if (playerData.verbose.elytraA > 0.0D) {
               playerData.verbose.elytraA--;
            }
            if (playerData.verbose.elytraA > 5.0D) {
               flag(player, String.valueOf((new StringBuilder()).append("delta=").append(deltaY)));
               playerData.verbose.elytraA = 1.0D;
            }
         }
      }
   }
   
   private static boolean isNonZero(int value) {
      return (value != 0);
   }
   
   private static boolean isZero(int value) {
      return (value == 0);
   }
   
   private static boolean isNull(Object object) {
      return (object == null);
   }
}
