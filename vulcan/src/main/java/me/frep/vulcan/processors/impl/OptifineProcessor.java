/*
 * Tracks whether a player's rotation looks smoothed, using the yaw and pitch deltas already stored
 * on the player's data, for packets with id 20 or 19 only. A run of ticks with a tiny but non-zero
 * change in rotation builds smoothTicks until the player is marked smooth and the smooth and
 * cinematic times are stamped. While the player is marked smooth, ticks with a zero or large
 * change build smoothSmoothTicks until the mark is cleared. Both counters live on PlayerData, so
 * they carry over between packets of the same player.
 */
package me.frep.vulcan.processors.impl;

import io.github.retrooper.packetevents.event.PacketListener;
import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.Vulcan;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilTime;

import org.bukkit.entity.Player;

public class OptifineProcessor implements PacketListener {

    /**
     * Filled by the static block before any handler runs: two packet ids, 1 and 0 used both as
     * true/false and as the counter step, the smooth threshold 2 and the unsmooth limit 4.
     */
    private static int[] constants;

    static {
        OptifineProcessor.initConstants();
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        // Set to 1 only when the packet id equals constants[0] or constants[1]; any other packet
        // leaves it at 0 and is ignored.
        int eqLength;
        if (isNotEqual(event.getPacketId(), constants[0]) && !isIntEqual(event.getPacketId(), constants[1])) {
            eqLength = constants[3];
        } else {
            eqLength = constants[2];
        }
        if (isNonZero(eqLength)) {
            final Player player = event.getPlayer();
            if (isNull(player)) {
                return;
            }
            final PlayerData playerData = Vulcan.instance.getDataManager().getPlayerData(player);
            if (isNull(playerData)) {
                return;
            }
            final float deltaYaw = playerData.loc.deltaYaw;
            final float lastDeltaYaw = playerData.loc.lastDeltaYaw;
            final float deltaPitch = playerData.loc.deltaPitch;
            final float lastDeltaPitch = playerData.loc.lastDeltaPitch;
            // Change between successive deltas rather than the deltas themselves: a steady turn of
            // 3.0 per tick gives 0, while 3.0 followed by 3.005 gives about 0.005, which counts as
            // small.
            final double yawChange = Math.abs(deltaYaw - lastDeltaYaw);
            final double pitchChange = Math.abs(deltaPitch - lastDeltaPitch);
            // Count ticks with small but non-zero rotation changes
            if (isNegative(pitchChange < 0.009400162506103517 ? -1 : pitchChange == 0.009400162506103517 ? 0 : 1)
                    && !isNotPositive(pitchChange > 0.0 ? 1 : pitchChange == 0.0 ? 0 : -1)
                    || isNegative(yawChange < 0.009400162506103517 ? -1 : yawChange == 0.009400162506103517 ? 0 : 1)
                    && isPositive(yawChange > 0.0 ? 1 : yawChange == 0.0 ? 0 : -1)) {
                // One qualifying axis is enough; only when both axes are exactly 0 or at least
                // 0.009400162506103517 does the tick fall through to the decay branch.
                playerData.smoothTicks += constants[2];
            }
            else if (isPositive(playerData.smoothTicks)) {
                // Truncation toward zero makes this a decrement by 1 for any positive count: 2
                // becomes (int) 1.75 = 1, and 1 becomes (int) 0.75 = 0.
                playerData.smoothTicks = (int) (playerData.smoothTicks - 0.25);
            }
            // Two qualifying ticks in a row reach the limit (0 to 1, then 1 to 2), which marks the
            // player smooth and restarts the count at 0; the unsmoothing checks below are skipped
            // on that tick.
            if (isAtLeast(playerData.smoothTicks, constants[4])) {
                playerData.state.isSmooth = (constants[2] != 0);
                playerData.lastSmooth = UtilTime.timeNow();
                playerData.lastCinematic = playerData.lastSmooth;
                playerData.smoothTicks = constants[3];
            }
            else {
                // Only while already marked smooth: a pitch or yaw change above the threshold, or
                // a change of exactly 0 on either axis, counts against smoothness.
                if (isNonZero(playerData.state.isSmooth ? 1 : 0)
                        && !isNotPositive(pitchChange > 0.009400162506103517 ? 1 : pitchChange == 0.009400162506103517 ? 0 : -1)
                        || isNonZero(playerData.state.isSmooth ? 1 : 0)
                        && !isNonZero(pitchChange > 0.0 ? 1 : pitchChange == 0.0 ? 0 : -1)
                        || isNonZero(playerData.state.isSmooth ? 1 : 0)
                        && !isNonZero(yawChange > 0.0 ? 1 : yawChange == 0.0 ? 0 : -1)
                        || isNonZero(playerData.state.isSmooth ? 1 : 0)
                        && isPositive(yawChange > 0.009400162506103517 ? 1 : yawChange == 0.009400162506103517 ? 0 : -1)) {
                    playerData.smoothSmoothTicks += constants[2];
                }
                else if (isPositive(playerData.smoothSmoothTicks) && isNonZero(playerData.state.isSmooth ? 1 : 0)) {
                    PlayerData smoothSmoothTicks = playerData;
                    smoothSmoothTicks.smoothSmoothTicks -= constants[2];
                }
                // Strictly greater than 4, so five net rough ticks while smooth clear the mark and
                // reset this counter to 0.
                if (isGreaterThan(playerData.smoothSmoothTicks, constants[5])) {
                    playerData.state.isSmooth = (constants[3] != 0);
                    playerData.smoothSmoothTicks = constants[3];
                }
            }
        }
    }

    private static boolean isIntEqual(final int n, final int n2) {
        return n == n2;
    }

    /**
     * Runs once from the static initializer; the handler reads these slots by index, so their
     * order must match the indices used above.
     */
    private static void initConstants() {
        constants = new int[6];
        OptifineProcessor.constants[0] = 20;
        OptifineProcessor.constants[1] = 19;
        OptifineProcessor.constants[2] = " ".length();
        OptifineProcessor.constants[3] = 0;
        OptifineProcessor.constants[4] = "  ".length();
        OptifineProcessor.constants[5] = 4;
    }

    private static boolean isAtLeast(final int n, final int n2) {
        return n >= n2;
    }

    private static boolean isGreaterThan(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNegative(final int n) {
        return n < 0;
    }

    private static boolean isNotPositive(final int n) {
        return n <= 0;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static boolean isNotEqual(final int n, final int n2) {
        return n != n2;
    }
}
