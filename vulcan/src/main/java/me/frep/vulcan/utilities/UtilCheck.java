/*
 * Static helpers that measure distances and angles between locations. The two player methods read
 * both players' current locations. getAirSpeed and getDeltaXZ differ only in whether height
 * counts.
 */
package me.frep.vulcan.utilities;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Distances and angles between locations and players.
 */
public class UtilCheck {

    public static double getAirSpeed(Location from, Location to) {
        return from.distance(to);
    }

    public static double getDeltaXZ(Location from, Location to) {
        return Math.hypot(to.getX() - from.getX(), to.getZ() - from.getZ());
    }

    /**
     * Degrees, 0 to 180, between where the player looks and where the target stands.
     */
    public static double getYawDiff(Player player, Player target) {
        final Location from = player.getLocation();
        final Location to = target.getLocation();
        // Yaw 0 faces +Z and 90 faces -X, so a target at dx=-1, dz=0 gives 90.
        final double towards = Math.toDegrees(Math.atan2(-(to.getX() - from.getX()), to.getZ() - from.getZ()));
        // Folds into 0 to 180: towards 170 with yaw -170 gives 340, which becomes 20.
        final double diff = Math.abs(towards - from.getYaw()) % 360.0;
        return diff > 180.0 ? 360.0 - diff : diff;
    }

    public static double getReach(Player player, Player target) {
        return player.getLocation().distance(target.getLocation());
    }
}
