/*
 * Provides server version checks and block and chunk lookups that first check whether the chunk is
 * loaded. Both lookups return null for an unloaded chunk, so callers must handle null. The version
 * flags are read from fields on the plugin instance. The constants table holds the chunk shift and
 * the two results used by canSendFlyingPackets.
 */
package me.frep.vulcan.utilities;

import io.github.retrooper.packetevents.PacketEvents;
import io.github.retrooper.packetevents.utils.server.ServerVersion;

import me.frep.vulcan.Vulcan;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.block.Block;

public class UtilServer {

    private static int[] constants;

    static {
        initConstants();
    }

    public static ServerVersion getServerVersion() {
        return PacketEvents.getAPI().getServerUtils().getVersion();
    }

    public static Block getBlockAsync(final Location location) {
        // Shifting right by 4 divides by 16 and rounds toward negative infinity. Block X 37 lies
        // in chunk 2, and block X -1 lies in chunk -1, matching how blocks map to chunks.
        return isNonZero((location.getWorld().isChunkLoaded(location.getBlockX() >> constants[0], location.getBlockZ() >> constants[0]) ? 1 : 0)) ? location.getBlock() : null;
    }

    public static boolean canSendFlyingPackets() {
        // When neither the above-1.15.2 flag nor the below-1.9 flag is set, the result is
        // constants[2] != 0. If either flag is set, the result is constants[1] != 0, which is true
        // because constants[1] is 1.
        return (isZero((Vulcan.instance.serverVersionIsHigherThan1_15_2 ? 1 : 0)) && !isNonZero((Vulcan.instance.serverVersionIsLowerThan1_9 ? 1 : 0))) ? (constants[2] != 0) : (constants[1] != 0);
    }

    public static boolean isHigherThan1_9() {
        return Vulcan.instance.serverVersionIsHigherThan1_9;
    }

    public static Chunk getChunkAsync(final Location location) {
        return isNonZero((location.getWorld().isChunkLoaded(location.getBlockX() >> constants[0], location.getBlockZ() >> constants[0]) ? 1 : 0)) ? location.getChunk() : null;
    }

    private static void initConstants() {
        // block coordinate to chunk coordinate shift
        (UtilServer.constants = new int[3])[0] = 4;
        UtilServer.constants[1] = " ".length();
        UtilServer.constants[2] = ('A' ^ 'J') << (75 ^ 50) << (84 ^ 69);
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }
}
