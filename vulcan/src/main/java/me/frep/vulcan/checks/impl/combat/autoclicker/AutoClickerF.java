/*
 * Scores how evenly a player clicks by the variance of recent click delays. onReceive handles only
 * packet id 43, skips players who are digging, placing or whose break, drop, place or dig timers
 * have not passed, and appends playerData.autoclicker.lastDelay to typeFDelays. Each full window
 * of 21 delays moves the verbose counter up or down and is then cleared, and flag fires once that
 * counter passes 2.
 */
package me.frep.vulcan.checks.impl.combat.autoclicker;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilMath;

import org.bukkit.entity.Player;

public class AutoClickerF extends Check {

    private static final int[] checkConstants = initConstants();

    private static int[] initConstants() {
        int[] values = new int[5];
        values[0] = 1;
        values[1] = 0;
        values[2] = 8;
        values[3] = 43;
        values[4] = 20;
        return values;
    }

    public AutoClickerF(){
        super("AutoClickerF", "Auto Clicker (Type F)", CheckType.COMBAT,
                checkConstants[0] != 0, checkConstants[0] != 0, checkConstants[1] != 0, checkConstants[2], checkConstants[0]);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (intsEqual(event.getPacketId(), checkConstants[3])) {
            Player player = event.getPlayer();
            PlayerData playerData = getPlayerData(player);

            if (isNull(playerData)) {
                return;
            }

            if (!isZero(playerData.state.isDigging ? 1 : 0) || !isZero(playerData.state.isPlacing ? 1 : 0)) {
                return;
            }
            if (!isNonZero(elapsed(playerData.lastBreak, 500L) ? 1 : 0)
                    || !isNonZero(elapsed(playerData.lastItemDrop, 500L) ? 1 : 0)
                    || !isNonZero(elapsed(playerData.lastPlace, 1000L) ? 1 : 0)
                    || isZero(elapsed(playerData.lastBukkitDig, 150L) ? 1 : 0)) {
                return;
            }

            long lastDelay = playerData.autoclicker.lastDelay;

            // Each ternary maps a comparison to -1, 0 or 1 for the sign helpers. A delay above
            // 5000 or exactly 0 clears the buffer and returns, so such a gap restarts the window,
            // while 5000 itself maps to 0 and is kept.
            if (!isNotPositive(lastDelay < 5000L ? -1 : lastDelay == 5000L ? 0 : 1)
                    || isZero(lastDelay < 0L ? -1 : lastDelay == 0L ? 0 : 1)) {
                playerData.autoclicker.typeFDelays.clear();
                return;
            }

            playerData.autoclicker.typeFDelays.add(lastDelay);

            int currentDelaysSize = playerData.autoclicker.typeFDelays.size();
            // intGreaterThan is strict, so scoring waits for 21 delays, not 20.
            if (intGreaterThan(currentDelaysSize, checkConstants[4])) {
                double variance = UtilMath.getVariance(playerData.autoclicker.typeFDelays) / 100;

                // The variance is scaled down by 100 before this test. Below 105 adds 1; otherwise
                // the counter drops by 1, and only while it is above zero.
                if (isNegative(variance < 105 ? -1 : variance == 105 ? 0 : 1)) {
                    playerData.verbose.autoClickerF += 1;
                } else {
                    double currentVerbose = playerData.verbose.autoClickerF;
                    if (isPositive(currentVerbose > 0 ? 1 : currentVerbose == 0 ? 0 : -1)) {
                        playerData.verbose.autoClickerF -= 1;
                    }
                }

                // Fires at 3. From 0, three low-variance windows give 1, 2 and 3 and then flag,
                // after which the counter restarts at 0.
                if (isPositive(playerData.verbose.autoClickerF > 2 ? 1 : playerData.verbose.autoClickerF == 2 ? 0 : -1)) {
                    flag(player, "variance=" + variance);
                    playerData.verbose.autoClickerF = 0;
                }

                playerData.autoclicker.typeFDelays.clear();
            }
        }
    }

    private static boolean intsEqual(int a, int b) {
        // XOR is zero only when every bit of both ints matches, so this is plain equality.
        return (a ^ b) == 0;
    }

    private static boolean intGreaterThan(int value, int threshold) {
        return value > threshold;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNegative(int sign) {
        return sign < 0;
    }

    private static boolean isNotPositive(int sign) {
        return sign <= 0;
    }

    private static boolean isPositive(int sign) {
        return sign > 0;
    }
}
