/*
 * Flags players who go a whole window without a single slow click. onReceive takes packet id 43,
 * skips digging, placing and recent break, drop, place or dig activity, and buffers accepted
 * lastDelay values in typeKDelays. At 25 delays it counts how many exceed 150. A window with none
 * raises the verbose counter, which calls flag once it is above 6.
 */
package me.frep.vulcan.checks.impl.combat.autoclicker;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

public class AutoClickerK extends Check {

    private static final int[] checkConstants = initConstants();

    private static int[] initConstants() {
        int[] values = new int[5];
        values[0] = 1;
        values[1] = 0;
        values[2] = 8;
        values[3] = 43;
        values[4] = 25;
        return values;
    }

    public AutoClickerK() {
        super("AutoClickerK", "Auto Clicker (Type K)", CheckType.COMBAT,
                checkConstants[0] != 0, checkConstants[0] != 0, checkConstants[1] != 0, checkConstants[2], checkConstants[0]);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (intsEqual(event.getPacketId(), checkConstants[3])) {
            Player player = event.getPlayer();
            PlayerData playerData = getPlayerData(player);

            if(isNull(playerData)) return;

            if(!isZero(playerData.state.isDigging ? checkConstants[0] : checkConstants[1]) || !isZero(playerData.state.isPlacing ? checkConstants[0] : checkConstants[1]))
                return;

            if(!isNonZero(elapsed(playerData.lastBreak, 500L) ? checkConstants[0] : checkConstants[1]) || !isNonZero(elapsed(playerData.lastItemDrop, 500L) ? checkConstants[0] : checkConstants[1])
                    || !isNonZero(elapsed(playerData.lastPlace, 1000L) ? checkConstants[0] : checkConstants[1]) || isZero(elapsed(playerData.lastBukkitDig, 150L) ? checkConstants[0] : checkConstants[1])) return;

            long lastDelay = playerData.autoclicker.lastDelay;

            // Delays above 5000 or equal to 0 are dropped without clearing the buffer, so they
            // neither enter nor reset the window.
            if (!isNotPositive(lastDelay < 5000L ? -1 : (lastDelay == 5000L ? 0 : 1)) || isZero(lastDelay < 0L ? -1 : (lastDelay == 0L ? 0 : 1))) {
                return;
            }

            playerData.autoclicker.typeKDelays.add(lastDelay);

            // The test is inclusive, so scoring runs at exactly 25 delays.
            if (intAtLeast(playerData.autoclicker.typeKDelays.size(), checkConstants[4])) {
                // counts the delays above 150 ms
                int ol = (int) playerData.autoclicker.typeKDelays.stream().filter(l -> isPositive(l < 150L ? -1 : (l == 150L ? 0 : 1))).count();

                // A window with no slow delays adds 1. Even one delay of 151 or more lowers the
                // counter by 1.5 while it is above zero, so a single slow click outweighs one
                // clean window.
                if (isZero(ol)) {
                    playerData.verbose.autoClickerK ++;
                } else {
                    double currentVerbose = playerData.verbose.autoClickerK;
                    if (isPositive(currentVerbose > 0 ? 1 : currentVerbose == 0 ? 0 : -1)) {
                        playerData.verbose.autoClickerK -= 1.5;
                    }
                }

                // Fires at 7, for example after seven clean windows in a row from zero. Resetting
                // to 1 means six more clean windows flag again.
                if (isPositive(playerData.verbose.autoClickerK > 6 ? 1 : (playerData.verbose.autoClickerK == 6 ? 0 : -1))) {
                    flag(player, "OL=" + ol);
                    playerData.verbose.autoClickerK = 1;
                }

                // Clearing here gives non-overlapping 25-delay windows.
                playerData.autoclicker.typeKDelays.clear();
            }
        }
    }

    private static boolean intsEqual(int a, int b) {
        return (a ^ b) == 0;
    }

    private static boolean intAtLeast(int value, int threshold) {
        return value >= threshold;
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

    private static boolean isNotPositive(int sign) {
        return sign <= 0;
    }

    private static boolean isPositive(int sign) {
        // Takes the -1/0/1 codes the callers build from comparisons and accepts only 1.
        return sign > 0;
    }
}
