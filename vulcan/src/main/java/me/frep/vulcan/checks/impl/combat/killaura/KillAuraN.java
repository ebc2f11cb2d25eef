/*
 * Counts attacks on players made while the attacker's horizontal movement is above a fixed limit,
 * and flags once that count passes a threshold. Each use-entity packet aimed at a player that
 * passes the guards raises or lowers a per-player buffer in playerData.verbose.killAuraN. The
 * movement figure is the delta already held in playerData.loc.
 */
package me.frep.vulcan.checks.impl.combat.killaura;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilPlayer;

import org.bukkit.entity.Player;

public class KillAuraN extends Check {
    private static int[] VALUES;

    static {
        initValues();
    }

    public KillAuraN() {
        super("KillAuraN", "Kill Aura (Type N)", CheckType.COMBAT, VALUES[0] != 0,
                VALUES[0] != 0, VALUES[1] != 0, VALUES[2], VALUES[0]);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent e) {
        if (!isNonZero(isUseEntityPlayer(e) ? 1 : 0)) {
            return;
        }
        final Player player = e.getPlayer();
        final PlayerData playerData = this.getPlayerData(player);
        if (isNull(playerData)) {
            return;
        }
        // Returns when walk speed is above 0.2, flight is allowed, elapsed(lastOnIce, 2000) is
        // false, the player is in a vehicle, or getSpeed is positive, so only plain, unboosted
        // movement is measured.
        if (!isNotPositive((player.getWalkSpeed() > 0.2f) ? 1 : ((player.getWalkSpeed() == 0.2f) ? 0 : -1))
                || !isZero(player.getAllowFlight() ? 1 : 0)
                || !isNonZero(this.elapsed(playerData.lastOnIce, 2000L) ? 1 : 0)
                || !isZero(player.isInsideVehicle() ? 1 : 0)
                || isPositive(UtilPlayer.getSpeed(player))) {
            return;
        }
        final double deltaXZ = playerData.loc.deltaXZ;
        // Positive getSpeed values have already returned above, so with getSpeed 0 the limit is
        // just 0.37.
        final double maxDeltaXZ = 0.37 + UtilPlayer.getSpeed(player) * 0.062;
        final boolean exceeds = deltaXZ > maxDeltaXZ;
        if (isPositive(exceeds ? 1 : ((deltaXZ == maxDeltaXZ) ? 0 : -1))) {
            playerData.verbose.killAuraN += 1.0;
            "".length();
        } else if (isPositive((playerData.verbose.killAuraN > 0.0) ? 1 : ((playerData.verbose.killAuraN == 0.0) ? 0 : -1))) {
            playerData.verbose.killAuraN -= 1.5;
        }
        final boolean overLimit = playerData.verbose.killAuraN > 6.0;
        // Seven exceeding attacks in a row from 0 reach 7.0, which flags and halves the buffer to
        // 3.5, so three more hits (6.5) flag again.
        if (isPositive(overLimit ? 1 : ((playerData.verbose.killAuraN == 6.0) ? 0 : -1))) {
            this.flag(player, null);
            playerData.verbose.killAuraN *= 0.5;
        }
    }

    private static void initValues() {
        VALUES = new int[3];
        VALUES[0] = 1;
        VALUES[1] = 0;
        VALUES[2] = 8;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNotPositive(final int n) {
        return n <= 0;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }
}
