package org.bukkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Block;

/**
 * Stand-in for Bukkit's World (stubs/): a flat world, solid stone below the ground height and air
 * above it, in which single blocks can be set. Every chunk counts as loaded.
 */
public class World {

    private final String name;
    private final int groundHeight;
    private final Map<String, Material> blocks = new ConcurrentHashMap<>();

    public World(String name, int groundHeight) {
        this.name = name;
        this.groundHeight = groundHeight;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getTypeAt(int x, int y, int z) {
        Material set = blocks.get(x + "," + y + "," + z);
        if (set != null) {
            return set;
        }
        return y < groundHeight ? Material.STONE : Material.AIR;
    }

    public void setTypeAt(int x, int y, int z, Material type) {
        blocks.put(x + "," + y + "," + z, type);
    }

    public boolean isChunkLoaded(int chunkX, int chunkZ) {
        return true;
    }

    public Chunk getChunkAt(int chunkX, int chunkZ) {
        return new Chunk(this, chunkX, chunkZ);
    }

    public Location getSpawnLocation() {
        return new Location(this, 0.5, groundHeight, 0.5);
    }
}
