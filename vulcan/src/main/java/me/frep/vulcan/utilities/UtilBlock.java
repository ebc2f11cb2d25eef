/*
 * Classifies blocks by testing whether their Material enum name contains a word, so one check
 * covers every variant whose name holds that word, and collects the materials in a cube around a
 * point. Simple checks return the contains result directly. Compound checks pick one of two
 * entries of the flags array, which the static initializer fills before any method of the class
 * can run. getBlockBelow goes through UtilServer.getBlockAsync, so it returns null when the chunk
 * is not loaded.
 */
package me.frep.vulcan.utilities;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class UtilBlock {

    /**
     * Two-entry table that the compound checks return from: index 0 when the name test passes,
     * index 1 when it fails.
     */
    private static int[] flags;

    static {
        initFlags();
    }

    /**
     * Returns the block one unit under the player's position, or null when that block's chunk is
     * not loaded, so callers must check for null.
     */
    public static Block getBlockBelow(final Player player) {
        final Location playerLocation = player.getLocation();
        // subtract changes the Location it is called on, hence the clone before moving down one
        // block.
        return UtilServer.getBlockAsync(playerLocation.clone().subtract(0, 1, 0));
    }

    /**
     * Visits every block from location minus radius to location plus radius on each axis,
     * inclusive, giving (2r+1)^3 entries: radius 1 yields 27, radius 0 yields only the block at
     * the location, and a negative radius yields an empty list. The order is x outermost, then y,
     * then z. Duplicate materials are kept, so the result is a list of samples, not a set.
     */
    public static List<Material> getNearbyBlocks(final Location location, final int radius) {
        final List<Material> blocks = new ArrayList<>();
        final int locX = location.getBlockX();
        final int locY = location.getBlockY();
        final int locZ = location.getBlockZ();

        for (int x = locX - radius; isLessOrEqual(x, locX + radius); ++x) {
            for (int y = locY - radius; isLessOrEqual(y, locY + radius); ++y) {
                for (int z = locZ - radius; isLessOrEqual(z, locZ + radius); ++z) {
                    final Block block = location.getWorld().getBlockAt(x, y, z);
                    final Material material = block.getType();

                    blocks.add(material);
                }
            }
        }
        return blocks;
    }

    public static boolean isWeb(final Block block) {
        // Each simple check is a substring test on the enum name, so any material whose name
        // contains the word anywhere matches.
        return block.getType().toString().contains("WEB");
    }

    public static boolean isFence(final Block block) {
        return block.getType().toString().contains("FENCE");
    }

    public static boolean isStair(final Block block) {
        return block.getType().toString().contains("STAIR");
    }

    public static boolean isRepeater(final Block block) {
        return block.getType().toString().contains("DIODE");
    }

    public static boolean isSlab(final Block block) {
        // Returns the flags[0] result when the name contains SLAB or STEP, and the flags[1] result
        // otherwise. isClimbable and isLiquid follow the same either-word rule.
        return (isZero((block.getType().toString().contains("SLAB") ? 1 : 0)) && isZero((block.getType().toString().contains("STEP") ? 1 : 0))) ? (flags[1] != 0) : (flags[0] != 0);
    }

    public static boolean isSlime(final Block block) {
        return block.getType().toString().contains("SLIME");
    }

    public static boolean isIce(final Block block) {
        return block.getType().toString().contains("ICE");
    }

    public static boolean isClimbable(final Block block) {
        return (isZero((block.getType().toString().contains("VINE") ? 1 : 0)) && isZero((block.getType().toString().contains("LADDER") ? 1 : 0))) ? (flags[1] != 0) : (flags[0] != 0);
    }

    public static boolean isFarmland(final Block block) {
        return block.getType().toString().contains("FARM");
    }

    public static boolean isCarpet(final Block block) {
        return block.getType().toString().contains("CARPET");
    }

    public static boolean isLiquid(final Block block) {
        return (isZero((block.getType().toString().contains("LAVA") ? 1 : 0)) && isZero((block.getType().toString().contains("WATER") ? 1 : 0))) ? (flags[1] != 0) : (flags[0] != 0);
    }

    public static boolean isWall(final Block block) {
        return block.getType().toString().contains("WALL");
    }

    public static boolean isSnow(final Block block) {
        return block.getType().toString().contains("SNOW");
    }

    public static boolean isEnchantingTable(final Block block) {
        return block.getType().toString().contains("TABLE");
    }

    public static boolean isLily(final Block block) {
        return block.getType().toString().contains("LILY");
    }

    public static boolean isSoulSand(final Block block) {
        return block.getType().toString().contains("SOUL");
    }

    public static boolean isPiston(final Block block) {
        return block.getType().toString().contains("PISTON");
    }

    public static boolean isBrewingStand(final Block block) {
        return block.getType().toString().contains("BREWING");
    }

    public static boolean isSkull(final Block block) {
        // Either SKULL or HEAD in the name selects flags[0]. Only when both words are absent is
        // flags[1] used.
        return (isZero((block.getType().toString().contains("SKULL") ? 1 : 0)) && !isNonZero((block.getType().toString().contains("HEAD") ? 1 : 0))) ? (flags[1] != 0) : (flags[0] != 0);
    }

    public static boolean isDoor(final Block block) {
        // Selects flags[0] only for names that contain DOOR and do not contain TRAP. Names with
        // TRAP fall to flags[1] and are matched by isTrapdoor instead.
        return (!isNonZero((block.getType().toString().contains("DOOR") ? 1 : 0)) || isNonZero((block.getType().toString().contains("TRAP") ? 1 : 0))) ? (flags[1] != 0) : (flags[0] != 0);
    }

    public static boolean isCactus(final Block block) {
        return block.getType().toString().contains("CACTUS");
    }

    public static boolean isBed(final Block block) {
        return block.getType().toString().contains("BED");
    }

    public static boolean isPortalFrame(final Block block) {
        return block.getType().toString().contains("FRAME");
    }

    public static boolean isTrapdoor(final Block block) {
        // Matches any name containing TRAP, the same word isDoor uses to exclude names.
        return block.getType().toString().contains("TRAP");
    }

    public static boolean isFlowerPot(final Block block) {
        return block.getType().toString().contains("POT");
    }

    public static boolean isPane(final Block block) {
        return block.getType().toString().contains("PANE");
    }

    public static boolean isChest(final Block block) {
        return block.getType().toString().contains("CHEST");
    }

    public static boolean isDaylightDetector(final Block block) {
        return block.getType().toString().contains("DAYLIGHT");
    }

    public static boolean isCake(final Block block) {
        return block.getType().toString().contains("CAKE");
    }

    public static boolean isTurtleEgg(final Block block) {
        // Both TURTLE and EGG must appear in the name to select flags[0]; if either is missing,
        // flags[1] is used. isFenceGate applies the same both-words rule to FENCE and GATE.
        return (!isNonZero((block.getType().toString().contains("TURTLE") ? 1 : 0)) || !isNonZero((block.getType().toString().contains("EGG") ? 1 : 0))) ? (flags[1] != 0) : (flags[0] != 0);
    }

    public static boolean isFenceGate(final Block block) {
        // A name that passes this check also passes isFence, because isFence looks only for FENCE.
        return (!isNonZero((block.getType().toString().contains("FENCE") ? 1 : 0)) || !isNonZero((block.getType().toString().contains("GATE") ? 1 : 0))) ? (flags[1] != 0) : (flags[0] != 0);
    }

    public static boolean isAnvil(final Block block) {
        return block.getType().toString().contains("ANVIL");
    }

    public static boolean isTNT(final Block block) {
        return block.getType().toString().contains("TNT");
    }

    public static boolean isLectern(final Block block) {
        return block.getType().toString().contains("LECTERN");
    }

    public static boolean isHopper(final Block block) {
        return block.getType().toString().contains("HOPPER");
    }

    public static boolean isCauldron(final Block block) {
        return block.getType().toString().contains("CAULDRON");
    }

    public static boolean isCampfire(final Block block) {
        return block.getType().toString().contains("CAMPFIRE");
    }

    public static boolean isChorus(final Block block) {
        return block.getType().toString().contains("CHORUS");
    }

    public static boolean isScaffolding(final Block block) {
        return block.getType().toString().contains("SCAFFOLDING");
    }

    public static boolean isHoney(final Block block) {
        return block.getType().toString().contains("HONEY");
    }

    public static boolean isLantern(final Block block) {
        return block.getType().toString().contains("LANTERN");
    }

    public static boolean isStoneCutter(final Block block) {
        return block.getType().toString().contains("STONECUTTER");
    }

    /**
     * Runs once from the static block. Index 0 is the length of a one-character string, which is
     * 1, so compound checks whose name test passes return true. Index 1 comes from the shifted XOR
     * expression below.
     */
    private static void initFlags() {
        (UtilBlock.flags = new int[2])[0] = " ".length();
        UtilBlock.flags[1] = ('\u00df' ^ '\u0095') << (67 ^ 27) << (150 ^ 218);
    }

    /**
     * Comparison wrappers. isZero and isNonZero turn the 1 or 0 built from a contains result back
     * into a condition.
     */
    private static boolean isLessOrEqual(final int n, final int n2) {
        return n <= n2;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }
}
