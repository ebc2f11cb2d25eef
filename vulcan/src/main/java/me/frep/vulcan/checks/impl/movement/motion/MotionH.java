/*
 * Flags players whose horizontal distance per position packet, while on stairs, is above a speed
 * limit. onReceive skips players who may fly or are in a recent join, world change, boots
 * attribute or velocity window. It then builds the limit from getSpeed and walk speed and keeps a
 * per-player buffer in playerData.verbose.motionH that decides when flag is called.
 */
package me.frep.vulcan.checks.impl.movement.motion;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilPlayer;

import org.bukkit.entity.Player;

public class MotionH extends Check {
    public MotionH() {
        super("MotionH", "Motion (Type H)", CheckType.MOVEMENT, true, true, false, 15, 2);
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        if (!isPosition(event)) return;
        final Player player = event.getPlayer();
        final PlayerData playerData = this.getPlayerData(player);
        if (isNull(playerData)) return;
        if (!isTrue(elapsed(playerData.lastJoin, 2000L) ? 1 : 0)) return;
        if (!isTrue(elapsed(playerData.lastWorldChange, 2500L) ? 1 : 0)) return;
        if (!isTrue(playerData.loc.isOnStairs ? 1 : 0)) return;
        if (!isFalse(player.getAllowFlight() ? 1 : 0)) return;
        if (!isTrue(elapsed(playerData.lastBootsAttribute, 2500L) ? 1 : 0)) return;
        if (isFalse(elapsed(playerData.lastVelocity, 2000L) ? 1 : 0)) return;
        // Example: a getSpeed result of 2 gives a limit of 0.43 + 0.12 = 0.55.
        double vanillaSpeed = 0.43d + (UtilPlayer.getSpeed(player) * 0.06d);
        // The nested ternary yields 1, 0 or -1 like a compare, so isPositive holds only for a walk
        // speed strictly above 0.2; at 0.3 the limit gains about 0.189.
        if (isPositive((player.getWalkSpeed() > 0.2f) ? 1 : ((player.getWalkSpeed() == 0.2f) ? 0 : -1))) {
            vanillaSpeed += (double)(player.getWalkSpeed() * 0.28634357f) * 2.2d;
        }
        // Each over-limit packet adds 1; otherwise a positive buffer drops by 2 and can go below
        // zero (1 becomes -1), where it stops decaying.
        if (isPositive((playerData.loc.deltaXZ > vanillaSpeed) ? 1 : ((playerData.loc.deltaXZ == vanillaSpeed) ? 0 : -1))) {
            ++playerData.verbose.motionH;
        } else if (isPositive((playerData.verbose.motionH > 0.0) ? 1 : ((playerData.verbose.motionH == 0.0) ? 0 : -1))) {
            playerData.verbose.motionH -= 2.0;
        }
        // From zero, seven straight over-limit packets reach 7 and flag; halving to 3.5 means four
        // more are needed to flag again.
        if (isPositive((playerData.verbose.motionH > 6.0) ? 1 : ((playerData.verbose.motionH == 6.0) ? 0 : -1))) {
            this.flag(player, "delta=" + playerData.loc.deltaXZ);
            playerData.verbose.motionH *= 0.5;
        }
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isTrue(final int value) {
        return value != 0;
    }

    private static boolean isFalse(final int value) {
        return value == 0;
    }

    private static boolean isPositive(final int value) {
        return value > 0;
    }
    
}
