/*
 * Flags players whose average click delay stays low across long windows. onReceive filters packet
 * id 43 the same way as the sibling checks and buffers lastDelay values of at most 1000 in
 * typeJDelays. At 50 delays it averages them, updates the verbose counter, flags once that counter
 * passes 3 and clears the buffer.
 */
package me.frep.vulcan.checks.impl.combat.autoclicker;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

public class AutoClickerJ extends Check {

    private static final int[] checkConstants = initConstants();

    private static int[] initConstants() {
        int[] values = new int[5];
        values[0] = 1;
        values[1] = 0;
        values[2] = 8;
        values[3] = 43;
        values[4] = 50;
        return values;
    }

    public AutoClickerJ() {
        super("AutoClickerJ", "Auto Clicker (Type J)", CheckType.COMBAT, checkConstants[0] != 0, checkConstants[0] != 0, checkConstants[1] != 0, checkConstants[2], checkConstants[0]);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        // Testing the packet id first avoids a player data lookup for other packets.
        if (intsEqual(event.getPacketId(), checkConstants[3])) {
            Player player = event.getPlayer();
            PlayerData playerData = getPlayerData(player);

            if(isNull(playerData)) return;

            if(!isZero(playerData.state.isDigging ? checkConstants[0] : checkConstants[1]) || !isZero(playerData.state.isPlacing ? checkConstants[0] : checkConstants[1]))
                return;

            if(!isNonZero(elapsed(playerData.lastBreak, 500L) ? checkConstants[0] : checkConstants[1]) || !isNonZero(elapsed(playerData.lastPlace, 1000L) ? checkConstants[0] : checkConstants[1])
                    || !isNonZero(elapsed(playerData.lastItemDrop, 500L) ? checkConstants[0] : checkConstants[1]) || isZero(elapsed(playerData.lastBukkitDig, 150L) ? checkConstants[0] : checkConstants[1])) return;

            long lastDelay = playerData.autoclicker.lastDelay;

            // The cap here is 1000 rather than 5000. A rejected delay returns without clearing
            // typeJDelays, so the window keeps filling across long pauses.
            if (!isNotPositive(lastDelay < 1000L ? -1 : (lastDelay == 1000L ? 0 : 1)) || isZero(lastDelay < 0L ? -1 : (lastDelay == 0L ? 0 : 1))) {
                return;
            }

            playerData.autoclicker.typeJDelays.add(lastDelay);

            if (intAtLeast(playerData.autoclicker.typeJDelays.size(), checkConstants[4])) {
                // The buffer holds at least 50 entries at this point, so the average is always
                // present and the orElse(0) fallback is not reached.
                double avg = playerData.autoclicker.typeJDelays.stream().mapToDouble(l -> l).average().orElse(0);

                // isNotPositive makes the bound inclusive, so an average of exactly 86 still
                // counts. Anything above 86 lowers the counter by 0.5 if it is above zero.
                if (isNotPositive(avg < 86 ? -1 : (avg == 86 ? 0 : 1))) {
                    playerData.verbose.autoClickerJ ++;
                } else {
                    double currentVerbose = playerData.verbose.autoClickerJ;
                    if (isPositive(currentVerbose > 0 ? 1 : currentVerbose == 0 ? 0 : -1)) {
                        playerData.verbose.autoClickerJ -= 0.5;
                    }
                }

                // Fires at 4. The counter is then set to 1 rather than 0, so three more
                // low-average windows flag again.
                if (isPositive(playerData.verbose.autoClickerJ > 3 ? 1 : (playerData.verbose.autoClickerJ == 3 ? 0 : -1))) {
                    flag(player, "avg=" + avg);
                    playerData.verbose.autoClickerJ = 1;
                }

                playerData.autoclicker.typeJDelays.clear();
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
        return sign > 0;
    }
}
