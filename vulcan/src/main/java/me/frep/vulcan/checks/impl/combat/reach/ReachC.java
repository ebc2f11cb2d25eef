/*
 * Compares a player's horizontal distance to an attacked player against target positions the
 * client has confirmed receiving. onSend rebuilds the target's position from each outgoing
 * movement packet about it, stores it in targetLocation and follows it with a transaction tagged
 * reachID. onReceive buffers that position when the matching reply arrives. It remembers player
 * attacks in reachCAttacked and judges them on the next flying packet. A decaying verbose counter
 * decides when to flag.
 */
package me.frep.vulcan.checks.impl.combat.reach;

import io.github.retrooper.packetevents.PacketEvents;
import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.event.impl.PacketSendEvent;
import io.github.retrooper.packetevents.packettype.PacketType;
import io.github.retrooper.packetevents.packetwrappers.in.transaction.WrappedPacketInTransaction;
import io.github.retrooper.packetevents.packetwrappers.in.useentity.WrappedPacketInUseEntity;
import io.github.retrooper.packetevents.packetwrappers.out.entity.WrappedPacketOutEntity;
import io.github.retrooper.packetevents.packetwrappers.out.transaction.WrappedPacketOutTransaction;

import java.util.Random;
import java.util.stream.Collectors;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilCheck;
import me.frep.vulcan.utilities.location.CustomLocation;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ReachC extends Check {
   public ReachC() {
      super("ReachC", "Reach *(Type C)*", CheckType.COMBAT, true, false, false, 8, 1);
   }
   
   @PacketHandler
   public void onReceive(PacketReceiveEvent event) {
      Player player = event.getPlayer();
      PlayerData playerData = getPlayerData(player);
      if (isNull(playerData)) {
         return;
      }
      // Only the reply matching the latest reachID counts, and each new movement packet overwrites
      // reachID, so replies to older transactions add nothing.
      if (isEqualInt(event.getPacketId(), 7)) {
         // The client confirmed our transaction, so it now knows the target's last sent position
         WrappedPacketInTransaction packet = new WrappedPacketInTransaction(event.getNMSPacket());
         if (isEqualInt(packet.getActionNumber(), playerData.reachID) &&
                 isNotNull(playerData.targetLocation)) {
            playerData.entityTracker.addLocationTypeC(playerData.targetLocation);
         }
         return;
      }
      // Each attack is judged once, because reachCAttacked is cleared at the end of this branch
      // whether or not it was checked. At least 6 buffered positions (more than 5) are needed.
      if (isNonZero(PacketType.Client.Util.isInstanceOfFlying(event.getPacketId()) ? 1 : 0)) {
         if (isNotNull(playerData.reachCAttacked) &&
                 isNotNull(playerData.targetLocation) && isGreaterInt(playerData.entityTracker.typeCLocs.size(), 5)) {
            PlayerData targetData = getPlayerData(playerData.target);
            // Uses positions predicted from the target's transactionPing with a 150 ms argument,
            // ignores height, and keeps the smallest distance minus 0.36. With no predictions the
            // result is 3.0, which is below both limits, so it never counts as a hit.
            double offset = playerData.entityTracker.getPredictedLocationTypeC(targetData.transactionPing, 150L).stream()
                    .map(CustomLocation::toVector).collect(Collectors.toList()).stream()
                    .mapToDouble(vector -> vector.clone().setY(0)
                            .distance(player.getEyeLocation().toVector().clone().setY(0)) - 0.36D)
                    .min()
                    .orElse(3.0D);
            double maxReach = 3.05D;
            double yawDiff = UtilCheck.getYawDiff(player, playerData.reachCAttacked);
            // Facing more than 80 degrees off the target raises the limit to 3.05 + 1.75 = 4.8.
            if (yawDiff > 80.0D) {
               maxReach += 1.75D;
            }
            // Any other packet lowers the counter by 0.15, so one clean packet undoes far less
            // than one hit.
            if (offset > maxReach && elapsed(playerData.lastTeleport, 500L) && elapsed(playerData.lastFast, 400L)) {
               playerData.verbose.reachC += 1.0D;
            } else if (playerData.verbose.reachC > 0.0D) {
               playerData.verbose.reachC -= 0.15D;
            }
            // From zero, four straight hits (1, 2, 3, 4) pass 3.0. After the reset to 0.5, three
            // more hits (3.5) flag again.
            if (playerData.verbose.reachC > 3.0D) {
               flag(player, String.valueOf((new StringBuilder()).append("dist=").append(offset)));
               playerData.verbose.reachC = 0.5D;
            }
         }
         playerData.reachCAttacked = null;
         return;
      }
      if (isNonZero(isUseEntityPlayer(event) ? 1 : 0)) {
         WrappedPacketInUseEntity packet = new WrappedPacketInUseEntity(event.getNMSPacket());
         if (isSame(packet.getAction(), WrappedPacketInUseEntity.EntityUseAction.ATTACK) &&
                 isNonZero(packet.getEntity() instanceof Player ? 1 : 0)) {
            playerData.reachCAttacked = (Player)packet.getEntity();
            // On the first attack lastTarget is set to the new target itself, so that first attack
            // does not clear the buffer.
            playerData.lastTarget = (isNull(playerData.target)) ? (Player)packet.getEntity() : playerData.target;
            playerData.target = (Player)packet.getEntity();
            if (isNotSame(playerData.target, playerData.lastTarget)) {
               // Positions buffered for a different player would give wrong distances, so the
               // buffer restarts.
               playerData.entityTracker.typeCLocs.clear();
            }
         }
      }
   }
   
   @PacketHandler
   public void onSend(PacketSendEvent event) {
      Player player = event.getPlayer();
      if (isNull(player)) {
         return;
      }
      PlayerData playerData = getPlayerData(player);
      if (isNull(playerData)) {
         return;
      }
      if (isEqualInt(event.getPacketId(), 41)) {
         WrappedPacketOutEntity packet = new WrappedPacketOutEntity(event.getNMSPacket());
         if (isNotNull(playerData.target) && isEqualInt(playerData.target.getEntityId(), packet.getEntityId())) {
            Player target = playerData.target;
            PlayerData targetData = getPlayerData(target);
            if (isNull(targetData)) {
               return;
            }
            // Subtracts the packet's relative move from the target's latest recorded position.
            double deltaX = targetData.loc.toX - packet.getDeltaX();
            double deltaY = targetData.loc.toY - packet.getDeltaY();
            double deltaZ = targetData.loc.toZ - packet.getDeltaZ();
            playerData.targetLocation = new Location(target.getWorld(), deltaX, deltaY, deltaZ);
            // Follow the movement with a transaction; its reply marks when the client has the position
            int reachID = (new Random()).nextInt(10000);
            playerData.reachID = reachID;
            PacketEvents.getAPI().getPlayerUtils().sendPacket(player, new WrappedPacketOutTransaction(0, (short)reachID, false));
         }
      }
      // Outgoing packet id 54 also empties the buffer, so six fresh confirmed positions are needed
      // before judging again.
      if (isEqualInt(event.getPacketId(), 54)) {
         playerData.entityTracker.typeCLocs.clear();
      }
   }
   
   private static boolean isEqualInt(int first, int second) {
      return (first == second);
   }
   
   private static boolean isGreaterInt(int first, int second) {
      return (first > second);
   }
   
   private static boolean isNotSame(Object first, Object second) {
      return (first != second);
   }
   
   private static boolean isSame(Object first, Object second) {
      return (first == second);
   }
   
   private static boolean isNonZero(int value) {
      return (value != 0);
   }
   
   private static boolean isNull(Object object) {
      return (object == null);
   }
   
   private static boolean isNotNull(Object object) {
      return (object != null);
   }
}
