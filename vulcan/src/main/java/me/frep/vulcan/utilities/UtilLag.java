/*
 * Reads the server tick rate and player latency from the PacketEvents API, and converts a ping in
 * milliseconds to whole server ticks.
 */
package me.frep.vulcan.utilities;

import io.github.retrooper.packetevents.PacketEvents;

import org.bukkit.entity.Player;

public class UtilLag {

    public static double getTPS() {
        return PacketEvents.getAPI().getServerUtils().getTPS();
    }

    public static double[] getRecentTPS() {
        return PacketEvents.getAPI().getServerUtils().getRecentTPS();
    }

    public static int getPing(Player player) {
        return PacketEvents.getAPI().getPlayerUtils().getPing(player);
    }

    public static int getPingInTicks(final long ping) {
        // One tick lasts 50 ms at 20 TPS. Flooring means 149 ms gives 2 ticks, and anything under
        // 50 ms gives 0.
        return (int) Math.floor((double)ping / 50.0);
    }
}
