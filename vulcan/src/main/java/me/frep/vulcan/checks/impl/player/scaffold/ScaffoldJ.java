package me.frep.vulcan.checks.impl.player.scaffold;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilMath;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Catches bridging with a pitch change so small Java prints it with an exponent (below 0.001, less
 * than a mouse can turn) while looking down more than 18 degrees.
 */
public class ScaffoldJ extends Check {

    public ScaffoldJ() {
        super("ScaffoldJ", "Scaffold (Type J)", CheckType.PLAYER, false, true, false, 8, 1);
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);

        if (playerData == null) return;

        final Block placed = event.getBlockPlaced();
        // Bridging: the block goes beside another, level with the block under the feet.
        final boolean bridging = placed.getY() == player.getLocation().getBlockY() - 1
                && event.getBlockAgainst().getY() == placed.getY();

        if (event.isCancelled() || !bridging) return;

        final float pitchChange = playerData.loc.deltaPitch;
        final float pitch = playerData.loc.toPitch;

        if (UtilMath.isScientificNotation(pitchChange) && pitch > 18.0F) {
            if (++playerData.verbose.scaffoldJ > 1) {
                flag(player, pitchChange + " " + pitch);
            }
        } else if (playerData.verbose.scaffoldJ > 0) {
            playerData.verbose.scaffoldJ -= 0.25;
        }
    }
}
