/*
 * Flags placing a block against a liquid, unless either the event's block or the placed block is a
 * lily according to UtilBlock.isLily. Each boolean is turned into values[1] (1) for true or
 * values[0] (0) for false before isZero or isNonZero reads it.
 */
package me.frep.vulcan.checks.impl.player.invalid;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.utilities.UtilBlock;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockPlaceEvent;

public class InvalidA extends Check {

    private static int[] values;

    public InvalidA() {
        super("InvalidA", "Invalid (Type A)", CheckType.PLAYER, (values[0] != 0), (values[1] != 0), (values[0] != 0), values[2], values[1]);
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();

        // Both lily tests must come out 0, meaning false, so a lily in either position skips the
        // liquid test.
        if (isZero(UtilBlock.isLily(event.getBlock()) ? values[1] : values[0])
                && isZero(UtilBlock.isLily(event.getBlockPlaced()) ? values[1] : values[0])) {
            if (isNonZero(event.getBlockAgainst().isLiquid() ? values[1] : values[0])) {
                flag(player, null);
            }
        }
    }

    private static void initValues() {
        values = new int[3];
        values[0] = 0;
        // 0b101 is 5, and shifting it right by 2 gives 1; values[2] below is 1 shifted left by 1,
        // which is 2.
        values[1] = (0b101 >> 0b10);
        values[2] = (0b1 << 0b1);
    }

    static {
        initValues();
    }

    private static boolean isZero(int value) {
        if (value == 0) return true;
        return false;
    }

    private static boolean isNonZero(int value) {
        if (value != 0) return true;
        return false;
    }
}
