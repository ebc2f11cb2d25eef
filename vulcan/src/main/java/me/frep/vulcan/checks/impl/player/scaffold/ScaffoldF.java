package me.frep.vulcan.checks.impl.player.scaffold;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Catches a click on a block out of reach, as a scaffold that places blocks ahead of the player
 * does.
 */
public class ScaffoldF extends Check {

    public ScaffoldF() {
        super("ScaffoldF", "Scaffold (Type F)", CheckType.PLAYER, false, true, false, 8, 1);
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);

        if (playerData == null || !elapsed(playerData.lastTeleport, 1000L)) return;

        final double distance = player.getEyeLocation().distance(event.getBlockAgainst().getLocation().add(0.5, 0.5, 0.5));

        // Reach is 4.5 blocks in survival and 5 in creative; a block's centre lies at most 0.87
        // beyond its nearest point, so over 6 no point of it was in reach.
        if (distance > 6.0) {
            flag(player, "distance=" + distance);
        }
    }
}
