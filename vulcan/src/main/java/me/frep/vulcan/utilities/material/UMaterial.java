package me.frep.vulcan.utilities.material;

import io.github.retrooper.packetevents.utils.server.ServerVersion;

import me.frep.vulcan.utilities.UtilServer;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Menu items under one name on every server version: before 1.13 some of them have other names,
 * and coloured glass is one material with a colour data value.
 */
public enum UMaterial {
    GRAY_STAINED_GLASS_PANE("STAINED_GLASS_PANE", 7),
    GREEN_STAINED_GLASS_PANE("STAINED_GLASS_PANE", 13),
    RED_STAINED_GLASS_PANE("STAINED_GLASS_PANE", 14),
    REDSTONE("REDSTONE", 0),
    REDSTONE_BLOCK("REDSTONE_BLOCK", 0),
    EMERALD_BLOCK("EMERALD_BLOCK", 0),
    COMPASS("COMPASS", 0),
    ANVIL("ANVIL", 0),
    DIAMOND("DIAMOND", 0),
    CLOCK("WATCH", 0),
    OAK_SIGN("SIGN", 0),
    BOOK("BOOK", 0),
    BOW("BOW", 0),
    FEATHER("FEATHER", 0),
    APPLE("APPLE", 0),
    BUCKET("BUCKET", 0),
    ARROW("ARROW", 0),
    PAPER("PAPER", 0);

    private final String legacyName;
    private final short legacyData;

    UMaterial(String legacyName, int legacyData) {
        this.legacyName = legacyName;
        this.legacyData = (short) legacyData;
    }

    /**
     * A new stack each call, since callers change the one they get.
     */
    public ItemStack getItemStack() {
        if (UtilServer.getServerVersion().isLowerThan(ServerVersion.v_1_13)) {
            return new ItemStack(Material.valueOf(legacyName), 1, legacyData);
        }
        // 1.13 still names the sign SIGN; OAK_SIGN came in 1.14.
        Material modern = Material.getMaterial(name());
        return new ItemStack(modern != null ? modern : Material.valueOf(legacyName));
    }
}
