/*
 * Flags eating that finishes too quickly. When a player consumes an item, the time since
 * playerData.startEatTime is measured, and a delay strictly between 100 and 700 ms is flagged with
 * the delay in the message. A drop or pickup within the last 2 seconds prevents the flag. If the
 * player has no data, the event is ignored.
 */
package me.frep.vulcan.checks.impl.player.fastuse;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerItemConsumeEvent;

public class FastUseA extends Check {

    private static int[] values;

    public FastUseA() {
        super("FastUseA", "Fast Use *(Type A)*", CheckType.PLAYER, (values[0] != 0), (values[1] != 0), (values[0] != 0), values[1], values[1]);
    }

    @EventHandler
    public void onConsume(PlayerItemConsumeEvent event) {
        Player player = event.getPlayer();
        PlayerData playerData = getPlayerData(player);

        if (isNull(playerData)) return;

        // Exempt unless both the last drop and the last pickup are older than 2 seconds
        int exempt = (elapsed(playerData.lastItemDrop, 2000L) && elapsed(playerData.lastItemPickup, 2000L) ? values[0] : values[1]);
        long delay = System.currentTimeMillis() - playerData.startEatTime;

        // Both bounds are strict: a delay of 450 ms flags, while exactly 100 or 700 ms does not.
        if (isZero(exempt) && isNegative(Long.compare(delay, 700L))
                && isPositive(Long.compare(delay, 100L))) {
            flag(player, "delay=" + delay);
        }
    }

    private static void initValues() {
        values = new int[2];
        values[0] = 0;
        values[1] = 1;
    }

    static {
        initValues();
    }

    private static boolean isNull(Object object) {
        if (object == null) return true;
        return false;
    }

    private static boolean isZero(int value) {
        if (value == 0) return true;
        return false;
    }

    private static boolean isNegative(int value) {
        if (value < 0) return true;
        return false;
    }

    private static boolean isPositive(int value) {
        if (value > 0) return true;
        return false;
    }
}
