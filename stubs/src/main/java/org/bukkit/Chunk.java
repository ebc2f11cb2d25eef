package org.bukkit;

/**
 * Stand-in for Bukkit's Chunk (stubs/): a 16 x 16 column of a stand-in world, which the plug-in
 * only hands back.
 */
public class Chunk {

    private final World world;
    private final int x;
    private final int z;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }
}
