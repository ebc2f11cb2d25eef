/*
 * On packets matching table entry 3, and with the same digging, placing, break, drop and dig gates
 * as the other click checks, collects the last click delay into typeEDelays. Once the list holds
 * more than 30 delays, it computes their skewness. Skewness below 1.0E-8 adds 1 to the counter,
 * and other skewness subtracts 2 while the counter is positive. A flag needs the counter above 5
 * and the tracker's CPS above entry 5, and it cuts the counter to a quarter. The list is cleared
 * after each evaluation and on any out-of-range delay.
 */
package me.frep.vulcan.checks.impl.combat.autoclicker;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilMath;

import org.bukkit.entity.Player;

public class AutoClickerE extends Check {

    public AutoClickerE() {
        super("AutoClickerE", "Auto Clicker (Type E)", CheckType.COMBAT, autoClickerEParams[0] != 0, autoClickerEParams[0] != 0, autoClickerEParams[1] !=0, autoClickerEParams[2], autoClickerEParams[0]);
    }

    // Constant table for the check settings, packet id, sample size and minimum CPS
    private static int[] autoClickerEParams;

    static {
        initParams();
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (isEqual(event.getPacketId(), autoClickerEParams[3])) {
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
            if (!isNonZero(elapsed(data.lastItemDrop, 500L) ? 1 : 0)) {
                return;
            }
            if (!isNonZero(elapsed(data.lastPlace, 1000L) ? 1 : 0)) {
                return;
            }
            if (isZero(elapsed(data.lastBukkitDig, 150L) ? 1 : 0)) {
                return;
            }
            final long delay = data.autoclicker.lastDelay;
            // A delay is kept when it is at most 5000 and not zero. For example, 5000 is kept,
            // while 5001 or 0 clears the partial run.
            if (isNotPositive((delay < 5000L) ? -1 : ((delay == 5000L) ? 0 : 1)) && !isZero((delay < 0L) ? -1 : ((delay == 0L) ? 0 : 1))) {
                data.autoclicker.typeEDelays.add(delay);
                // Evaluation happens on the 31st kept delay, because the size must exceed 30.
                if (isGreaterThan(data.autoclicker.typeEDelays.size(), autoClickerEParams[4])) {
                    final double skewness = UtilMath.getSkewness(data.autoclicker.typeEDelays);
                    // Any negative skewness counts, as does zero or a value just above zero. For
                    // example, -0.3 and 0.0 add 1, while 0.2 goes to the decay branch.
                    if (isNegative((skewness < 1.0E-8) ? -1 : ((skewness == 1.0E-8) ? 0 : 1))) {
                        data.verbose.autoClickerE += 1.0;
                    } else if (isPositive((data.verbose.autoClickerE > 0.0) ? 1 : ((data.verbose.autoClickerE == 0.0) ? 0 : -1))) {
                        // The decay of 2 can take the counter below zero. For example, 1.0 becomes
                        // -1.0, and one later match would only bring it back to 0.
                        data.verbose.autoClickerE -= 2.0;
                    }
                    // Both conditions must hold. While the CPS stays at 6 or below, the counter
                    // can keep growing past 5, and the flag fires on the first evaluation where
                    // CPS exceeds 6.
                    if (isPositive((data.verbose.autoClickerE > 5.0) ? 1 : ((data.verbose.autoClickerE == 5.0) ? 0 : -1)) && isGreaterThan(data.autoclicker.getCPS(), autoClickerEParams[5])) {
                        this.flag(player, "skewness=" + skewness);
                        // Quartering means that, for example, 6 drops to 1.5 and four more
                        // matching windows are needed to pass 5 again.
                        data.verbose.autoClickerE *= 0.25;
                    }
                    // The window is always reset after evaluation, so consecutive verdicts never
                    // share delays.
                    data.autoclicker.typeEDelays.clear();
                }
            } else {
                // An out-of-range delay drops the partial window collected so far.
                data.autoclicker.typeEDelays.clear();
            }
        }
    }

    private static void initParams() {
        autoClickerEParams = new int[6];
        autoClickerEParams[0] = " ".length();
        autoClickerEParams[1] = (((0x4C ^ 0x5F) & ~(0x1D ^ 0x28)) & ((0x47 ^ 0x13) & ~(0x31 ^ 0x28))) ^ -" ".length() & "".length();
        autoClickerEParams[2] = 91 + 98 - 76 + 32 ^ 25 + 45 - -30 + 53;
        autoClickerEParams[3] = 43;
        autoClickerEParams[4] = 30;
        autoClickerEParams[5] = 6;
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
