/*
 * On packets matching table entry 3, skips players who are digging, placing or were recently
 * breaking, placing, dropping or digging. Otherwise it appends the click tracker's last delay to
 * typeDDelays. Once the list holds more than 50 delays, it measures their standard deviation and
 * raises the aimless-consistency counter for low spread or lets it decay for normal spread. The
 * list is cleared after each evaluation and whenever a delay falls outside range, so each verdict
 * covers one unbroken run of kept delays. The state is shared through data.autoclicker.typeDDelays
 * and data.verbose.autoClickerD.
 */
package me.frep.vulcan.checks.impl.combat.autoclicker;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilMath;

import org.bukkit.entity.Player;

public class AutoClickerD extends Check {

    public AutoClickerD() {
        super("AutoClickerD", "Auto Clicker (Type D)", CheckType.COMBAT, autoClickerDParams[0] != 0, autoClickerDParams[0] != 0, autoClickerDParams[1] !=0, autoClickerDParams[2], autoClickerDParams[0]);
    }

    // Constant table for the check settings, packet id and sample size
    private static int[] autoClickerDParams;

    static {
        initParams();
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (isEqual(event.getPacketId(), autoClickerDParams[3])) {
            final Player player = event.getPlayer();
            final PlayerData data = getPlayerData(player);
            if (isNull(data)) {
                return;
            }
            if (!isZero(data.state.isDigging ? 1 : 0)) {
                return;
            }
            if (!isZero(data.state.isPlacing ? 1 : 0)) {
                return;
            }
            if (!isNonZero(elapsed(data.lastBreak, 500L) ? 1 : 0)) {
                return;
            }
            if (!isNonZero(elapsed(data.lastPlace, 1000L) ? 1 : 0)) {
                return;
            }
            if (!isNonZero(elapsed(data.lastItemDrop, 500L) ? 1 : 0)) {
                return;
            }
            if (isZero(elapsed(data.lastBukkitDig, 150L) ? 1 : 0)) {
                return;
            }
            final long delay = data.autoclicker.lastDelay;
            // A delay is kept when it is at most 1000 and not zero. For example, 1000 is kept,
            // while 1001 or 0 clears the partial run below.
            if (isNotPositive((delay < 1000L) ? -1 : ((delay == 1000L) ? 0 : 1)) && !isZero((delay < 0L) ? -1 : ((delay == 0L) ? 0 : 1))) {
                data.autoclicker.typeDDelays.add(delay);
                // The check is strictly greater than 50, so evaluation happens on the 51st kept
                // delay, and each window holds 51 delays.
                if (isGreaterThan(data.autoclicker.typeDDelays.size(), autoClickerDParams[4])) {
                    // The deviation from UtilMath.getStandardDeviation is scaled down by 10, so
                    // the cutoff of 20 below corresponds to a raw deviation under 200 in delay
                    // units.
                    final double stdDeviation = UtilMath.getStandardDeviation(data.autoclicker.typeDDelays) / 10.0;
                    if (isNegative((stdDeviation < 20.0) ? -1 : ((stdDeviation == 20.0) ? 0 : 1))) {
                        data.verbose.autoClickerD += 1.0;
                    } else if (isPositive((data.verbose.autoClickerD > 0.0) ? 1 : ((data.verbose.autoClickerD == 0.0) ? 0 : -1))) {
                        // Decays by 0.5 only while the counter is above zero.
                        data.verbose.autoClickerD -= 0.5;
                    }
                    // The counter must exceed 3, which takes four low-spread windows from zero.
                    // After halving, for example 4 to 2, two more low windows reach 4 and flag
                    // again.
                    if (isPositive((data.verbose.autoClickerD > 3.0) ? 1 : ((data.verbose.autoClickerD == 3.0) ? 0 : -1))) {
                        this.flag(player, "dev=" + stdDeviation);
                        data.verbose.autoClickerD *= 0.5;
                    }
                    // Clearing after every evaluation, whether or not it flagged, keeps the
                    // windows from overlapping.
                    data.autoclicker.typeDDelays.clear();
                }
            } else {
                // A delay outside the range discards the samples gathered so far, so the next
                // window starts fresh.
                data.autoclicker.typeDDelays.clear();
            }
        }
    }

    private static void initParams() {
        autoClickerDParams = new int[5];
        autoClickerDParams[0] = " ".length();
        autoClickerDParams[1] = 0;
        autoClickerDParams[2] = 8;
        autoClickerDParams[3] = 43;
        autoClickerDParams[4] = 50;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private static boolean isGreaterThan(int n, int n2) {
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

    private static boolean isNotPositive(final int n) {
        return n <= 0;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }
}
