package me.frep.vulcan.checks.impl.player.scaffold;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Catches a block placed against air, which no look can aim at, as an air-placing scaffold does.
 */
public class ScaffoldG extends Check {

    public ScaffoldG() {
        super("ScaffoldG", "Scaffold (Type G)", CheckType.PLAYER, false, true, false, 2, 1);
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);

        if (playerData == null) return;

        final Block against = event.getBlockAgainst();

        // A placement the server cancelled stays on the client until it hears of it, and may be
        // clicked meanwhile.
        if (against.getType() == Material.AIR && elapsed(playerData.lastCancelledPlace, 1000L)) {
            flag(player, "x=" + against.getX() + " y=" + against.getY() + " z=" + against.getZ());
        }
    }
}
