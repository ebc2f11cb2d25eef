/*
 * Checks reach in two steps tied to the order of client packets. An attack packet on a player
 * stores that target in playerData.reachBAttacked, and the next flying packet measures the
 * horizontal distance to the target's predicted position and then clears it. Meanwhile, onSend
 * turns outgoing entity packets about the attacker's current target into positions added to the
 * target's entityTracker, and discards them when the target has changed since the previous attack.
 * The reachB buffer rises on distances between the limit and 8.0 and flags above 5.
 */
package me.frep.vulcan.checks.impl.combat.reach;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.event.impl.PacketSendEvent;
import io.github.retrooper.packetevents.packettype.PacketType;
import io.github.retrooper.packetevents.packetwrappers.in.useentity.WrappedPacketInUseEntity;
import io.github.retrooper.packetevents.packetwrappers.out.entity.WrappedPacketOutEntity;

import java.util.stream.Collectors;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilCheck;
import me.frep.vulcan.utilities.location.CustomLocation;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class ReachB extends Check {
    private static int[] VALUES;

    static {
        initValues();
    }

    public ReachB() {
        super("ReachB", "Reach *(Type B)*", CheckType.COMBAT,
                VALUES[0] != 0, VALUES[1] != 0, VALUES[1] != 0, VALUES[2],
                VALUES[0]);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent e) {
        final Player player = e.getPlayer();
        if (isNull(player)) {
            return;
        }
        final PlayerData playerData = this.getPlayerData(player);
        if (isNull(playerData)) {
            return;
        }
        if (isNonZero(PacketType.Client.Util.isInstanceOfFlying(e.getPacketId()) ? 1 : 0)) {
            // Inside the lastPearl window the method returns before clearing reachBAttacked, so
            // the stored attack waits for a later flying packet.
            if (isZero(this.elapsed(playerData.lastPearl, 1000L) ? 1 : 0)) {
                return;
            }
            if (isNull(playerData.reachBAttacked)) {
                return;
            }
            final Player reachBAttacked = playerData.reachBAttacked;
            final PlayerData playerData2 = this.getPlayerData(reachBAttacked);
            // Measurement needs more than VALUES[3] (3) positions in the target's relMoveLocs.
            // Otherwise the attack goes unmeasured, but reachBAttacked is still cleared below.
            if (isNotNull(playerData2) && isNotNull(playerData2.entityTracker.relMoveLocs)
                    && isGreater(playerData2.entityTracker.relMoveLocs.size(), VALUES[3])) {
                // horizontal distance to the closest predicted position of the target
                final double predictedDist = playerData.entityTracker.getPredictedLocation(playerData2.transactionPing, 150L)
                        .stream().map(CustomLocation::toVector)
                        .collect(Collectors.toList()).stream()
                        .mapToDouble(vector -> vector.clone().setY(VALUES[1])
                                .distance(player.getLocation().toVector().clone().setY(VALUES[1])))
                        .map(dist -> dist - 0.44).min().orElse(3.0);
                // Prediction uses the target's transactionPing, with the same 0.44 offset and 3.0
                // default as ReachA. Since 3.0 is below the 3.05 base limit, an empty prediction
                // never counts as a hit.
                double maxDist = 3.05;
                final double yawDiff = UtilCheck.getYawDiff(player, reachBAttacked);
                // Example: yawDiff 90 raises the limit to 4.9, so a distance of 5.0 counts as a
                // hit while 4.8 does not.
                if (isPositive((yawDiff > 80.0) ? 1 : ((yawDiff == 80.0) ? 0 : -1))) {
                    maxDist += 1.85;
                }
                // A hit also requires a distance below 8.0 and elapsed(lastFast, 450) to be true.
                // A miss removes only 0.25, so the buffer drains four times slower than it fills.
                if (!isPositive((predictedDist > maxDist) ? 1 : ((predictedDist == maxDist) ? 0 : -1))
                        || !isNegative((predictedDist < 8.0) ? -1 : ((predictedDist == 8.0) ? 0 : 1))
                        || !isNonZero(this.elapsed(playerData.lastFast, 450L) ? 1 : 0)) {
                    final boolean positive = playerData.verbose.reachB > 0.0;
                    if (isPositive(positive ? 1 : ((playerData.verbose.reachB == 0.0) ? 0 : -1))) {
                        playerData.verbose.reachB -= 0.25;
                    }
                } else {
                    playerData.verbose.reachB += 1.0;
                    "".length();
                }
                final boolean overLimit = playerData.verbose.reachB > 5.0;
                // Six hits in a row from 0 give 6.0 and flag; multiplying by 0.25 leaves 1.5, so
                // four more hits (5.5) are needed for the next flag.
                if (isPositive(overLimit ? 1 : ((playerData.verbose.reachB == 5.0) ? 0 : -1))) {
                    this.flag(player, "dist=" + predictedDist);
                    playerData.verbose.reachB *= 0.25;
                }
            }
            // Clearing here means each stored attack is measured at most once.
            playerData.reachBAttacked = null;
            "".length();
        } else if (isNonZero(isUseEntityPlayer(e) ? 1 : 0)) {
            final WrappedPacketInUseEntity wrappedPacketInUseEntity = new WrappedPacketInUseEntity(e.getNMSPacket());
            if (!isNonZero(wrappedPacketInUseEntity.getAction().equals(WrappedPacketInUseEntity.EntityUseAction.ATTACK) ? 1 : 0)
                    || isZero(wrappedPacketInUseEntity.getEntity() instanceof Player ? 1 : 0)) {
                return;
            }
            playerData.reachBAttacked = (Player) wrappedPacketInUseEntity.getEntity();
        }
    }

    @PacketHandler
    public void onSend(PacketSendEvent e) {
        // Only packets whose id equals VALUES[4] are read, as WrappedPacketOutEntity movement
        // deltas for the entity they name.
        if (isEqual(e.getPacketId(), VALUES[4])) {
            final PlayerData playerData = this.getPlayerData(e.getPlayer());
            if (isNull(playerData)) {
                return;
            }
            final WrappedPacketOutEntity wrappedPacketOutEntity = new WrappedPacketOutEntity(e.getNMSPacket());
            // Positions are recorded only for the entity matching lastAttacked, and only when both
            // lastAttacked and lastLastAttacked are set.
            if (isNotNull(playerData.lastAttacked) && isNotNull(playerData.lastLastAttacked)
                    && isEqual(playerData.lastAttacked.getEntityId(), wrappedPacketOutEntity.getEntityId())) {
                final PlayerData playerData2 = this.getPlayerData(playerData.lastAttacked);
                if (isNull(playerData2)) {
                    return;
                }
                // When the last two attacked players differ by reference, the current target's
                // relMoveLocs is emptied and nothing is added. This keeps the size gate in
                // onReceive closed until four positions build up from repeated attacks on one
                // target.
                if (isNotSame(playerData.lastAttacked, playerData.lastLastAttacked)) {
                    playerData2.entityTracker.relMoveLocs.clear();
                    return;
                }
                // The stored position is the target's loc to coordinates stepped back by the
                // packet's delta on each axis.
                final double x = playerData2.loc.toX - wrappedPacketOutEntity.getDeltaX();
                final double y = playerData2.loc.toY - wrappedPacketOutEntity.getDeltaY();
                final double z = playerData2.loc.toZ - wrappedPacketOutEntity.getDeltaZ();
                final Location location = new Location(playerData2.player.getWorld(), x, y, z);
                playerData2.entityTracker.addLocationRel(location);
            }
        }
    }

    private static void initValues() {
        VALUES = new int[5];
        VALUES[0] = 1;
        VALUES[1] = 0;
        VALUES[2] = 8;
        VALUES[3] = 3;
        VALUES[4] = 41;
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isNotSame(final Object o, final Object o2) {
        return o != o2;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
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
