/*
 * Scores the shape of a player's click-delay distribution by its kurtosis. onReceive drops players
 * without data. For packet id 43 it then skips digging, placing and recent break, drop, place or
 * dig activity, and buffers lastDelay in typeHDelays. A window of 31 delays is scored and cleared,
 * and it moves the verbose counter, which triggers flag once it exceeds 5.
 */
package me.frep.vulcan.checks.impl.combat.autoclicker;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilMath;

import org.bukkit.entity.Player;

public class AutoClickerH extends Check {

    private static final int[] checkConstants = initConstants();

    private static int[] initConstants() {
        int[] values = new int[5];
        values[0] = 1;
        values[1] = 0;
        values[2] = 8;
        values[3] = 43;
        values[4] = 30;
        return values;
    }

    public AutoClickerH() {
        super("AutoClickerH", "Auto Clicker (Type H)", CheckType.COMBAT,
                checkConstants[0] != 0, checkConstants[0] != 0, checkConstants[1] != 0, checkConstants[2], checkConstants[0]);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        Player player = event.getPlayer();
        PlayerData playerData = getPlayerData(player);

        if (isNull(playerData)) {
            return;
        }

        if (intsEqual(event.getPacketId(), checkConstants[3])) {
            if (!isZero(playerData.state.isDigging ? checkConstants[0] : checkConstants[1]) || !isZero(playerData.state.isPlacing ? checkConstants[0] : checkConstants[1])) {
                return;
            }

            if(!isNonZero(elapsed(playerData.lastBreak, 500L) ? checkConstants[0] : checkConstants[1]) || !isNonZero(elapsed(playerData.lastItemDrop, 500L) ? checkConstants[0] : checkConstants[1])
                    || !isNonZero(elapsed(playerData.lastPlace, 1000L) ? checkConstants[0] : checkConstants[1]) || isZero(elapsed(playerData.lastBukkitDig, 150L) ? checkConstants[0] : checkConstants[1])) return;

            long lastDelay = playerData.autoclicker.lastDelay;

            // A delay above 5000 or exactly 0 clears the partial window, so no scored window spans
            // such a gap.
            if (!isNotPositive(lastDelay < 5000L ? -1 : (lastDelay == 5000L ? 0 : 1)) || isZero(lastDelay < 0L ? -1 : (lastDelay == 0L ? 0 : 1))) {
                playerData.autoclicker.typeHDelays.clear();
                return;
            }

            playerData.autoclicker.typeHDelays.add(lastDelay);

            // The strict comparison against 30 means kurtosis is first computed at 31 delays.
            if(intGreaterThan(playerData.autoclicker.typeHDelays.size(), checkConstants[4])){
                // Divided by 1000 before being compared with 40 and shown in the flag text.
                double kurtosis = UtilMath.getKurtosis(playerData.autoclicker.typeHDelays) / 1000;

                // Below 40 adds 1. Otherwise the counter falls by 0.75, and only while it is above
                // zero, so recovery is slower than buildup.
                if (isNegative(kurtosis < 40 ? -1 : (kurtosis == 40 ? 0 : 1))) {
                    playerData.verbose.autoClickerH ++;
                } else {
                    double currentVerbose = playerData.verbose.autoClickerH;
                    if (isPositive(currentVerbose > 0 ? 1 : currentVerbose == 0 ? 0 : -1)) {
                        playerData.verbose.autoClickerH -= 0.75;
                    }
                }

                // Fires once the counter is above 5, for example after six low-kurtosis windows in
                // a row from zero. The counter is then multiplied by 0.3, so some of it carries
                // over.
                if (isPositive(playerData.verbose.autoClickerH > 5 ? 1 : (playerData.verbose.autoClickerH == 5 ? 0 : -1))) {
                    flag(player, "k=" + kurtosis);
                    playerData.verbose.autoClickerH *= 0.3;
                }

                // Every scored window is discarded whole, so windows never overlap.
                playerData.autoclicker.typeHDelays.clear();
            }
        }
    }

    private static boolean intsEqual(int a, int b) {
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
