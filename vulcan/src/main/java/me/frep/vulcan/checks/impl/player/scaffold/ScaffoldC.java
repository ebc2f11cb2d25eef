package me.frep.vulcan.checks.impl.player.scaffold;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Catches a click on a block face whose front the player's eyes are behind, so it cannot be seen,
 * as a scaffold that places ahead of the player or under its feet does.
 */
public class ScaffoldC extends Check {

    public ScaffoldC() {
        super("ScaffoldC", "Scaffold (Type C)", CheckType.PLAYER, false, true, false, 8, 1);
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);

        if (playerData == null) return;

        final Block placed = event.getBlockPlaced();
        final Block against = event.getBlockAgainst();
        final int normalX = placed.getX() - against.getX();
        final int normalY = placed.getY() - against.getY();
        final int normalZ = placed.getZ() - against.getZ();

        // A block placed into a replaced one (grass, snow) has no clicked face to judge.
        if (Math.abs(normalX) + Math.abs(normalY) + Math.abs(normalZ) != 1) return;

        // The eyes' distance in front of the face's plane, half a block out from the block's centre.
        final Location eye = player.getEyeLocation();
        final double front = (eye.getX() - against.getX() - 0.5) * normalX + (eye.getY() - against.getY() - 0.5) * normalY
                + (eye.getZ() - against.getZ() - 0.5) * normalZ - 0.5;

        // The client may have aimed from where it was up to one move earlier.
        if (front < -(playerData.loc.deltaXYZ + 0.1)) {
            flag(player, "behind=" + -front);
        }
    }
}
