/*
 * Measures how far an attacked player's predicted position lies from the attacker and flags
 * attacks that land beyond an adjusted limit. For each attack packet aimed at a player, it takes
 * the nearest position returned by the attacker's entityTracker. It then builds an allowance from
 * ping, view angle and the attacker's no-damage ticks and moves the reachA buffer up or down. Both
 * players must have PlayerData.
 */
package me.frep.vulcan.checks.impl.combat.reach;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packetwrappers.in.useentity.WrappedPacketInUseEntity;

import java.util.stream.Collectors;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilCheck;
import me.frep.vulcan.utilities.UtilLag;
import me.frep.vulcan.utilities.location.CustomLocation;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ReachA extends Check {
    private static int[] VALUES;

    static {
        initValues();
    }

    public ReachA() {
        super("ReachA", "Reach (Type A)", CheckType.COMBAT, VALUES[0] != 0,
                VALUES[0] != 0, VALUES[1] != 0, VALUES[2], VALUES[0]);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent e) {
        if (!isNonZero(isUseEntityPlayer(e) ? 1 : 0)) {
            return;
        }
        final Player player = e.getPlayer();
        final PlayerData playerData = this.getPlayerData(player);
        final WrappedPacketInUseEntity wrappedPacketInUseEntity = new WrappedPacketInUseEntity(e.getNMSPacket());
        if (!isNonZero(wrappedPacketInUseEntity.getAction().equals(WrappedPacketInUseEntity.EntityUseAction.ATTACK) ? 1 : 0)
                || isZero(wrappedPacketInUseEntity.getEntity() instanceof Player ? 1 : 0)) {
            return;
        }
        final Player target = (Player) wrappedPacketInUseEntity.getEntity();
        if (isNull(playerData) || isNull(this.getPlayerData(target))) {
            return;
        }
        final double yawDiff = UtilCheck.getYawDiff(player, target);
        // Prediction uses the target's ping with a 150 argument and subtracts 0.44 from each
        // horizontal distance. With no predicted positions the distance defaults to 3.0, which is
        // below every limit built below, so it can only decay the buffer.
        final Location location = player.getLocation();
        // horizontal distance to the closest predicted position of the target
        double predictedDist = playerData.entityTracker.getPredictedLocation(UtilLag.getPing(target), 150L)
                .stream().map(CustomLocation::toVector)
                .collect(Collectors.toList()).stream()
                .mapToDouble(vector -> vector.clone().setY(VALUES[1])
                        .distance(location.toVector().clone().setY(VALUES[1])))
                .map(dist -> dist - 0.44).min().orElse(3.0);
        // The allowance starts at 3.2 and grows with the attacker's own ping, while the prediction
        // above uses the target's ping.
        double maxDist = 3.2;
        if (isGreater(this.getPing(player), VALUES[3])) {
            maxDist += 1.5;
        }
        // Attackers with ping over 800 are not measured at all.
        if (isGreater(this.getPing(player), VALUES[4])) {
            return;
        }
        // Example: ping 450 and yawDiff 90 give 3.2 + 1.5 + 1.85 = 6.55, which is above the 6.0
        // cap below, so no distance can count against the player.
        if (isPositive((yawDiff > 85.0) ? 1 : ((yawDiff == 85.0) ? 0 : -1))) {
            maxDist += 1.85;
        }
        if (isLess(player.getMaximumNoDamageTicks(), VALUES[5])) {
            maxDist += 0.5;
        }
        // A hit counts only when predictedDist lies strictly between maxDist and 6.0 and both
        // elapsed windows (lastFast 450, lastSkippedFlying 1000) report true. Any other attack
        // lowers a positive buffer by 0.85.
        if (!isPositive((predictedDist > maxDist) ? 1 : ((predictedDist == maxDist) ? 0 : -1)) || !isNegative((predictedDist < 6.0) ? -1 : ((predictedDist == 6.0) ? 0 : 1))
                || !isNonZero(this.elapsed(playerData.lastFast, 450L) ? 1 : 0)
                || !isNonZero(this.elapsed(playerData.lastSkippedFlying, 1000L) ? 1 : 0)) {
            final boolean positive = playerData.verbose.reachA > 0.0;
            if (isPositive(positive ? 1 : ((playerData.verbose.reachA == 0.0) ? 0 : -1))) {
                playerData.verbose.reachA -= 0.85;
            }
        } else {
            playerData.verbose.reachA += 1.0;
            "".length();
        }
        final boolean overLimit = playerData.verbose.reachA > 4.0;
        // Five counted hits in a row from 0 reach 5.0 and flag with the measured distance. The
        // buffer then drops to 1.5, so three more hits (4.5) flag again.
        if (isPositive(overLimit ? 1 : ((playerData.verbose.reachA == 4.0) ? 0 : -1))) {
            this.flag(player, "dist=" + predictedDist);
            playerData.verbose.reachA *= 0.3;
        }
    }

    private static void initValues() {
        VALUES = new int[6];
        VALUES[0] = 1;
        VALUES[1] = 0;
        VALUES[2] = 8;
        VALUES[3] = 400;
        VALUES[4] = 800;
        VALUES[5] = 15;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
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

    private static boolean isNegative(final int n) {
        return n < 0;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }
}
