/*
 * Scores block placements made while sneaking in which horizontal speed changes sharply, and flags
 * after a run of them. Both the live player.isSneaking() and the tracked
 * playerData.state.isSneaking must be true. The counter playerData.verbose.scaffoldI rises by one
 * for each change above 0.06 and falls by two otherwise. It flags once the counter passes 6, then
 * resets it to 1.
 */
package me.frep.vulcan.checks.impl.player.scaffold;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockPlaceEvent;

public class ScaffoldI extends Check {

    private static int[] values;

    public ScaffoldI() {
        super("ScaffoldI", "Scaffold (Type I)", CheckType.PLAYER, (values[0] != 0), (values[1] != 0), (values[0] != 0), values[2], values[1]);
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        PlayerData playerData = getPlayerData(player);

        if (isNull(playerData)) return;

        if ((isNonZero(player.isSneaking() ? values[1] : values[0]))
                && (isNonZero(playerData.state.isSneaking ? values[1] : values[0]))) {
            // The absolute change between this and the previous horizontal delta: 0.30 against
            // 0.20 gives 0.10, which counts.
            double difference = Math.abs(playerData.loc.deltaXZ - playerData.loc.lastDeltaXZ);

            if (difference > 0.06) {
                 playerData.verbose.scaffoldI++;
            } else {
                // Decreases only while the counter is above 0, so from 1 it can drop to -1, and it
                // stops falling there.
                if (playerData.verbose.scaffoldI > 0.0) playerData.verbose.scaffoldI -= 2;
            }
            // Starting from 0, the seventh sharp placement in a row is the first to exceed 6 and
            // flag.
            if (playerData.verbose.scaffoldI > 6.0) {
                flag(player, "a=" + difference);
                // Reset to 1 rather than 0, so six more sharp placements in a row flag again (1 +
                // 6 = 7 > 6).
                playerData.verbose.scaffoldI = 1;
            }
        }
    }

    private static void initValues() {
        values = new int[3];
        values[0] = 0;
        values[1] = (0b1 << 0);
        values[2] = (0b1 << 0b1);
    }

    static {
        initValues();
    }

    private static boolean isNull(Object object) {
        if (object == null) return true;
        return false;
    }

    private static boolean isNonZero(int value) {
        if (value != 0) return true;
        return false;
    }
}
