/*
 * Scores how stable a player's click-delay spread stays from one window to the next. onReceive
 * applies the same digging, placing and timer filters as the sibling checks and buffers lastDelay
 * in typeGDelays. At 15 delays it takes their standard deviation and compares it with
 * typeGLastDeviation from the previous window. Close matches raise the verbose counter, and flag
 * is called once that counter passes 7.
 */
package me.frep.vulcan.checks.impl.combat.autoclicker;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilMath;

import org.bukkit.entity.Player;

public class AutoClickerG extends Check {

    private static final int[] checkConstants = initConstants();

    private static int[] initConstants() {
        int[] values = new int[5];
        values[0] = 1;
        values[1] = 0;
        values[2] = 8;
        values[3] = 43;
        values[4] = 15;
        return values;
    }

    public AutoClickerG(){
        super("AutoClickerG", "Auto Clicker (Type G)", CheckType.COMBAT, checkConstants[0] != 0, checkConstants[0] != 0, checkConstants[1] != 0, checkConstants[2], checkConstants[0]);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event){
        Player player = event.getPlayer();
        // Player data is looked up for every received packet here, before the packet id test.
        PlayerData playerData = getPlayerData(player);

        if(isNull(playerData)) return;

        if(intsEqual(event.getPacketId(), checkConstants[3])) {

            // checkConstants[0] and [1] hold 1 and 0, so each ternary just turns the boolean into
            // an int for isZero or isNonZero.
            if(!isZero(playerData.state.isDigging ? checkConstants[0] : checkConstants[1]) || !isZero(playerData.state.isPlacing ? checkConstants[0] : checkConstants[1]))
                return;

            if(!isNonZero(elapsed(playerData.lastBreak, 500L) ? checkConstants[0] : checkConstants[1]) || !isNonZero(elapsed(playerData.lastItemDrop, 500L) ? checkConstants[0] : checkConstants[1])
                    || !isNonZero(elapsed(playerData.lastPlace, 1000L) ? checkConstants[0] : checkConstants[1]) || isZero(elapsed(playerData.lastBukkitDig, 150L) ? checkConstants[0] : checkConstants[1])) return;

            long lastDelay = playerData.autoclicker.lastDelay;

            if(!isNotPositive(lastDelay < 5000L ? -1 : (lastDelay == 5000L ? 0 : 1)) || isZero(lastDelay < 0L ? -1 : (lastDelay == 0L ? 0 : 1))){
                playerData.autoclicker.typeGDelays.clear();
                return;
            }

            playerData.autoclicker.typeGDelays.add(lastDelay);

            // intAtLeast is inclusive, so scoring starts at exactly 15 delays.
            if(intAtLeast(playerData.autoclicker.typeGDelays.size(), checkConstants[4])){
                double deviation = UtilMath.getStandardDeviation(playerData.autoclicker.typeGDelays.stream().mapToDouble(l -> l).toArray());
                // This is the absolute change in deviation from the previous window. Under 5 adds
                // 1; otherwise the counter drops by 1, and only while it is above zero.
                double diff = Math.abs(deviation - playerData.autoclicker.typeGLastDeviation);

                if (isNegative(diff < 5 ? -1 : (diff == 5 ? 0 : 1))) {
                    playerData.verbose.autoClickerG ++;
                } else {
                    double currentVerbose = playerData.verbose.autoClickerG;
                    if (isPositive(currentVerbose > 0 ? 1 : currentVerbose == 0 ? 0 : -1)) {
                        playerData.verbose.autoClickerG -= 1;
                    }
                }

                // Fires at 8. Multiplying by 0.25 then leaves 2, so six more close windows are
                // needed to flag again.
                if (isPositive(playerData.verbose.autoClickerG > 7 ? 1 : playerData.verbose.autoClickerG == 7 ? 0 : -1)) {
                    flag(player, "diff=" + diff);
                    playerData.verbose.autoClickerG *= 0.25;
                }

                // Saved before clearing so the next window compares against this one. Each window
                // is scored only against its immediate predecessor.
                playerData.autoclicker.typeGLastDeviation = deviation;
                playerData.autoclicker.typeGDelays.clear();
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
