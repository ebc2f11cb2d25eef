/*
 * On each position packet, a player who is on the ground with liquid below raises a per-player
 * buffer that flags past 6. This counts only once 2 s have passed since joining, 2.5 s since a
 * world change or server position, 0.5 s since a pearl, 1.5 s since riptide and 2 s since slow
 * falling. None of the nearby blocks listed may be present, and the player must not be in a
 * vehicle or allowed to fly.
 */
package me.frep.vulcan.checks.impl.movement.jesus;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Catches standing on liquid as if it were ground.
 */
public class JesusA extends Check {
   public JesusA() {
      super("JesusA", "Jesus (Type A)", CheckType.MOVEMENT, true, true, false, 20, 2);
   }
   
   @PacketHandler
   public void onReceive(PacketReceiveEvent event) {
        // Every other packet type is ignored, so the buffer only changes on movement.
        if (isNonZero(isPosition(event) ? 1 : 0)) {
            Player player = event.getPlayer();
            PlayerData playerData = getPlayerData(player);
            // Players without tracked data are skipped before any of their fields are read.
            if (isNull(playerData)) {
                return;
            } else if (isNonZero(elapsed(playerData.lastJoin, 2000L) ? 1 : 0) && isNonZero(elapsed(playerData.lastWorldChange, 2500L) ? 1 : 0) &&
                    isNonZero(elapsed(playerData.lastServerPosition, 2500L) ? 1 : 0) && isNonZero(playerData.loc.liquidDown ? 1 : 0) && isZero(playerData.loc.isNearCampfire1 ? 1 : 0) &&
                    isZero(playerData.loc.isNearSlab2 ? 1 : 0) && isZero(playerData.loc.isNearPath2 ? 1 : 0) && isZero(playerData.loc.blocksAroundBelow ? 1 : 0) &&
                    isNonZero(playerData.state.isOnGround ? 1 : 0) && isZero(player.isInsideVehicle() ? 1 : 0) && isNonZero(elapsed(playerData.lastSlowFalling, 2000L) ? 1 : 0) &&
                    isZero(playerData.loc.isNearPodzol2 ? 1 : 0) && isZero(playerData.loc.isNearFarmland2 ? 1 : 0) && isZero(player.getAllowFlight() ? 1 : 0) &&
                    isNonZero(elapsed(playerData.lastPearl, 500L) ? 1 : 0) && isZero(playerData.loc.isNearStair1 ? 1 : 0) && isZero(playerData.loc.isNearSlab1 ? 1 : 0) &&
                    isZero(playerData.loc.isNearWall2 ? 1 : 0) && isZero(playerData.loc.isNearLily1 ? 1 : 0) &&
                    isZero(playerData.loc.isNearSoulSand1 ? 1 : 0) && isZero(playerData.loc.isNearWeb1 ? 1 : 0) &&
                    isNonZero(elapsed(playerData.lastRiptide, 1500L) ? 1 : 0) && isZero(playerData.loc.isNearSnow1 ? 1 : 0) &&
                    isZero(playerData.loc.isNearCarpet1 ? 1 : 0) && isZero(playerData.loc.isNearBoatB ? 1 : 0) && isZero(playerData.loc.isNearTrapdoor1 ? 1 : 0)) {
                // Any packet that fails the exemption list above leaves the buffer as it is, with
                // neither a rise nor a decay, so a count can carry across exempt stretches.
                if (isNonZero(playerData.loc.liquidDown ? 1 : 0) && (isNonZero(playerData.state.isOnGround ? 1 : 0) || isNonZero(player.isOnGround() ? 1 : 0))) {
                    playerData.verbose.jesusA += 1.0D;
                } else if (playerData.verbose.jesusA > 0.0D) {
                    playerData.verbose.jesusA -= 0.5D;
                }

                // The buffer must pass 6, so the seventh qualifying packet from zero flags.
                // Halving afterwards turns 7 into 3.5, so four more packets flag again.
                if (playerData.verbose.jesusA > 6.0D) {
                    // The flag carries no detail string, unlike the checks that report a measured
                    // value.
                    flag(player, null);
                    playerData.verbose.jesusA *= 0.5D;
                }

            }
        }
    }
   
   /**
    * These helpers take booleans turned into 1 or 0 by the callers, so zero means false.
    */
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
