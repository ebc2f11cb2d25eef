package me.frep.vulcan.checks.impl.player.scaffold;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Catches a click on a block below the eyes while looking too far up to see it, as a scaffold
 * that places under the player while it looks ahead does.
 */
public class ScaffoldH extends Check {

    public ScaffoldH() {
        super("ScaffoldH", "Scaffold (Type H)", CheckType.PLAYER, false, true, false, 8, 1);
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);

        if (playerData == null) return;

        // How far the clicked block's top lies below the eyes.
        final double drop = player.getEyeLocation().getY() - (event.getBlockAgainst().getY() + 1);
        // Within a reach of 6 blocks the look must point down at least this much to reach that top.
        final double minPitch = Math.toDegrees(Math.atan2(drop, 6.0));
        final float pitch = player.getLocation().getPitch();

        if (drop > 0 && pitch < minPitch) {
            flag(player, "pitch=" + pitch + " min=" + minPitch);
        }
    }
}
