/*
 * Flags a right-click made on the block directly under the player, against that block's bottom
 * face. onInteract keeps only RIGHT_CLICK_BLOCK actions and finds the block one unit below the
 * player's location. It flags when the clicked block equals that block and the clicked face is
 * BlockFace.DOWN.
 */
package me.frep.vulcan.checks.impl.player.scaffold;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class ScaffoldA extends Check {

    private static int[] values;

    public ScaffoldA() {
        super("ScaffoldA", "Scaffold (Type A)", CheckType.PLAYER, (values[0] != 0), (values[1] != 0), (values[0] != 0), values[1], values[1]);
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();

        if (isNonZero(event.getAction().equals(Action.RIGHT_CLICK_BLOCK) ? values[1] : values[0])) {
            // A point one unit below the player's position; standing at y 64.0 this selects the
            // block at y 63.
            Block under = player.getLocation().subtract(0.0, 1.0, 0.0).getBlock();

            // Both tests must hold, so clicking the underside of a neighbouring block does not
            // flag.
            if ((isNonZero(event.getClickedBlock().equals(under) ? values[1] : values[0]))
                    && (isNonZero(event.getBlockFace().equals(BlockFace.DOWN) ? values[1] : values[0]))) {
                flag(player, null);
            }
        }
    }

    private static void initValues() {
        values = new int[2];
        values[0] = 0;
        // An unsigned shift by 0 leaves 1, so true maps to 1 and false to values[0] (0).
        values[1] = (0b1 >>> 0);
    }

    static {
        initValues();
    }

    private static boolean isNonZero(int value) {
        if (value != 0) return true;
        return false;
    }
}
