package org.bukkit;

/**
 * Stand-in for Bukkit's Material (stubs/): the block and item names the plug-in and its tests use,
 * modern and legacy ones side by side, each knowing whether it is a solid block.
 */
public enum Material {
    // solid blocks
    STONE(Kind.SOLID), GRASS_BLOCK(Kind.SOLID), GRASS(Kind.SOLID), DIRT(Kind.SOLID), PODZOL(Kind.SOLID), COBBLESTONE(Kind.SOLID),
    BEDROCK(Kind.SOLID), SAND(Kind.SOLID), GRAVEL(Kind.SOLID), OAK_PLANKS(Kind.SOLID), WOOD(Kind.SOLID), GLASS(Kind.SOLID),
    OAK_LOG(Kind.SOLID), ICE(Kind.SOLID), PACKED_ICE(Kind.SOLID), BLUE_ICE(Kind.SOLID), FROSTED_ICE(Kind.SOLID), SLIME_BLOCK(Kind.SOLID),
    HONEY_BLOCK(Kind.SOLID), SOUL_SAND(Kind.SOLID), SOUL_SOIL(Kind.SOLID), FARMLAND(Kind.SOLID), SOIL(Kind.SOLID), GRASS_PATH(Kind.SOLID),
    DIRT_PATH(Kind.SOLID), OAK_STAIRS(Kind.SOLID), STONE_STAIRS(Kind.SOLID), WOOD_STAIRS(Kind.SOLID), STONE_SLAB(Kind.SOLID), OAK_SLAB(Kind.SOLID),
    STEP(Kind.SOLID), WOOD_STEP(Kind.SOLID), OAK_FENCE(Kind.SOLID), FENCE(Kind.SOLID), OAK_FENCE_GATE(Kind.SOLID), FENCE_GATE(Kind.SOLID),
    COBBLESTONE_WALL(Kind.SOLID), SNOW_BLOCK(Kind.SOLID), CHEST(Kind.SOLID), TRAPPED_CHEST(Kind.SOLID), ENDER_CHEST(Kind.SOLID), OAK_TRAPDOOR(Kind.SOLID),
    TRAP_DOOR(Kind.SOLID), IRON_TRAPDOOR(Kind.SOLID), OAK_DOOR(Kind.SOLID), IRON_DOOR(Kind.SOLID), GLASS_PANE(Kind.SOLID), IRON_BARS(Kind.SOLID),
    STAINED_GLASS_PANE(Kind.SOLID), GRAY_STAINED_GLASS_PANE(Kind.SOLID), GREEN_STAINED_GLASS_PANE(Kind.SOLID), RED_STAINED_GLASS_PANE(Kind.SOLID), CAKE(Kind.SOLID), RED_BED(Kind.SOLID),
    BED_BLOCK(Kind.SOLID), ANVIL(Kind.SOLID), HOPPER(Kind.SOLID), CAULDRON(Kind.SOLID), ENCHANTING_TABLE(Kind.SOLID), ENCHANTMENT_TABLE(Kind.SOLID),
    BREWING_STAND(Kind.SOLID), PISTON(Kind.SOLID), PISTON_BASE(Kind.SOLID), STICKY_PISTON(Kind.SOLID), PISTON_HEAD(Kind.SOLID), PISTON_EXTENSION(Kind.SOLID),
    TNT(Kind.SOLID), END_PORTAL_FRAME(Kind.SOLID), ENDER_PORTAL_FRAME(Kind.SOLID), DAYLIGHT_DETECTOR(Kind.SOLID), LECTERN(Kind.SOLID), CAMPFIRE(Kind.SOLID),
    LANTERN(Kind.SOLID), STONECUTTER(Kind.SOLID), CHORUS_PLANT(Kind.SOLID), CHORUS_FLOWER(Kind.SOLID), SHULKER_BOX(Kind.SOLID), CONDUIT(Kind.SOLID),
    SEA_PICKLE(Kind.SOLID), CHAIN(Kind.SOLID), SKELETON_SKULL(Kind.SOLID), PLAYER_HEAD(Kind.SOLID), SKULL(Kind.SOLID), FLOWER_POT(Kind.SOLID),
    CACTUS(Kind.SOLID), TURTLE_EGG(Kind.SOLID), REDSTONE_BLOCK(Kind.SOLID), EMERALD_BLOCK(Kind.SOLID), DIAMOND_BLOCK(Kind.SOLID), BARRIER(Kind.SOLID),
    OBSIDIAN(Kind.SOLID), NETHERRACK(Kind.SOLID),
    // blocks a player passes through
    AIR(Kind.BLOCK), CAVE_AIR(Kind.BLOCK), WATER(Kind.BLOCK), STATIONARY_WATER(Kind.BLOCK), LAVA(Kind.BLOCK), STATIONARY_LAVA(Kind.BLOCK),
    BUBBLE_COLUMN(Kind.BLOCK), COBWEB(Kind.BLOCK), WEB(Kind.BLOCK), LADDER(Kind.BLOCK), VINE(Kind.BLOCK), SNOW(Kind.BLOCK),
    WHITE_CARPET(Kind.BLOCK), CARPET(Kind.BLOCK), LILY_PAD(Kind.BLOCK), WATER_LILY(Kind.BLOCK), SCAFFOLDING(Kind.BLOCK), STONE_PRESSURE_PLATE(Kind.BLOCK),
    OAK_PRESSURE_PLATE(Kind.BLOCK), REPEATER(Kind.BLOCK), DIODE_BLOCK_OFF(Kind.BLOCK), COMPARATOR(Kind.BLOCK), TORCH(Kind.BLOCK), REDSTONE_WIRE(Kind.BLOCK),
    SWEET_BERRY_BUSH(Kind.BLOCK), DEAD_BUSH(Kind.BLOCK), TALL_GRASS(Kind.BLOCK), FIRE(Kind.BLOCK),
    // items that are not blocks
    REDSTONE(Kind.ITEM), COMPASS(Kind.ITEM), DIAMOND(Kind.ITEM), CLOCK(Kind.ITEM), WATCH(Kind.ITEM), OAK_SIGN(Kind.ITEM),
    SIGN(Kind.ITEM), BOOK(Kind.ITEM), BOW(Kind.ITEM), FEATHER(Kind.ITEM), APPLE(Kind.ITEM), GOLDEN_APPLE(Kind.ITEM),
    BUCKET(Kind.ITEM), WATER_BUCKET(Kind.ITEM), LAVA_BUCKET(Kind.ITEM), MILK_BUCKET(Kind.ITEM), ARROW(Kind.ITEM), PAPER(Kind.ITEM),
    STICK(Kind.ITEM), DIAMOND_SWORD(Kind.ITEM), IRON_SWORD(Kind.ITEM), WOOD_SWORD(Kind.ITEM), WOODEN_SWORD(Kind.ITEM), DIAMOND_AXE(Kind.ITEM),
    DIAMOND_PICKAXE(Kind.ITEM), FISHING_ROD(Kind.ITEM), TRIDENT(Kind.ITEM), CROSSBOW(Kind.ITEM), SHIELD(Kind.ITEM), FIREWORK_ROCKET(Kind.ITEM),
    FIREWORK(Kind.ITEM), ELYTRA(Kind.ITEM), SNOWBALL(Kind.ITEM), EGG(Kind.ITEM), ENDER_PEARL(Kind.ITEM), COOKED_BEEF(Kind.ITEM),
    BREAD(Kind.ITEM), POTION(Kind.ITEM), DIAMOND_HELMET(Kind.ITEM), DIAMOND_CHESTPLATE(Kind.ITEM), DIAMOND_LEGGINGS(Kind.ITEM), DIAMOND_BOOTS(Kind.ITEM),
    LEATHER_BOOTS(Kind.ITEM), CHEST_MINECART(Kind.ITEM);

    private static final class Kind {
        static final int SOLID = 0;
        static final int BLOCK = 1;
        static final int ITEM = 2;
    }

    private final int kind;

    Material(int kind) {
        this.kind = kind;
    }

    /**
     * The material of that name, or null where this version has none.
     */
    public static Material getMaterial(String name) {
        // Legacy and modern names both resolve here, whereas a real server's Material knows only
        // one set (modern servers keep legacy ones under a LEGACY_ prefix), so a name found here
        // can give null on a server.
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }

    public boolean isSolid() {
        return kind == Kind.SOLID;
    }

    public boolean isBlock() {
        // OAK_SIGN is an item only in this stub, so isBlock gives false, whereas in modern Bukkit
        // it is also the standing sign block and gives true.
        return kind != Kind.ITEM;
    }

    public boolean isEdible() {
        return this == APPLE || this == GOLDEN_APPLE || this == COOKED_BEEF || this == BREAD;
    }
}
