package me.frep.vulcan.checks.impl.player.scaffold;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Catches sprinting while bridging backwards on the ground: placing a block below the feet while
 * moving away from where the player faces, which no sprint allows.
 */
public class ScaffoldD extends Check {

    public ScaffoldD() {
        super("ScaffoldD", "Scaffold (Type D)", CheckType.PLAYER, false, true, false, 8, 1);
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);

        if (playerData == null) return;

        // Five ground ticks wear off the momentum of an earlier run, and a snap turn may leave one
        // move the old way, so only a steady sprint on the ground with no big turn counts.
        if (!playerData.state.isSprinting || playerData.groundTicks < 5 || playerData.loc.deltaYaw > 45.0F
                || event.getBlockPlaced().getY() >= player.getLocation().getY()) return;

        final double moveX = playerData.loc.toX - playerData.loc.fromX;
        final double moveZ = playerData.loc.toZ - playerData.loc.fromZ;
        final double speed = Math.hypot(moveX, moveZ);

        if (speed < 0.1) return;

        final double yaw = Math.toRadians(player.getLocation().getYaw());
        final double forward = (-Math.sin(yaw) * moveX + Math.cos(yaw) * moveZ) / speed;

        // Sprinting needs the forward key, so a sprinting player never moves over 90 degrees off
        // its facing; past 120 degrees is well beyond it.
        if (forward < -0.5) {
            flag(player, "forward=" + forward + " speed=" + speed);
        }
    }
}
