package io.github.retrooper.packetevents.utils.server;

import org.bukkit.Bukkit;

/**
 * Stand-in for the PacketEvents 1.x server utilities (stubs/): the version the host runs as, and
 * the ticks a second measured from its tick loop.
 */
public class ServerUtils {

    public ServerVersion getVersion() {
        return ServerVersion.valueOf("v_" + Bukkit.getServer().getMinecraftVersion());
    }

    public double getTPS() {
        return Bukkit.getServer().getTPS(20);
    }

    /** The TPS over the last one, five and fifteen minutes of ticks. */
    public double[] getRecentTPS() {
        return new double[] {Bukkit.getServer().getTPS(1200), Bukkit.getServer().getTPS(6000),
            Bukkit.getServer().getTPS(18000)};
    }
}
