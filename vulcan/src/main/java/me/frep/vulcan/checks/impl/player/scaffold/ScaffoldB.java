package me.frep.vulcan.checks.impl.player.scaffold;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Catches a block placed against a side face while the player looks away from that face, as a
 * scaffold that places behind the player without turning does.
 */
public class ScaffoldB extends Check {

    public ScaffoldB() {
        super("ScaffoldB", "Scaffold (Type B)", CheckType.PLAYER, false, true, false, 8, 1);
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);

        if (playerData == null) return;

        final Block placed = event.getBlockPlaced();
        final Block against = event.getBlockAgainst();

        // Side faces only; the face's normal runs from the clicked block to the placed one.
        if (placed.getY() != against.getY()) return;

        final double yaw = Math.toRadians(player.getLocation().getYaw());
        final double facing = -Math.sin(yaw) * (placed.getX() - against.getX()) + Math.cos(yaw) * (placed.getZ() - against.getZ());

        // A look ray hits only faces it runs into (facing below 0); 0.5 leaves 30 degrees past
        // side-on for the turn between the frame that aimed and the rotation sent.
        if (facing > 0.5) {
            flag(player, "facing=" + facing);
        }
    }
}
