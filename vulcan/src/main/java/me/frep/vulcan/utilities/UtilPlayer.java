package me.frep.vulcan.utilities;

import io.github.retrooper.packetevents.PacketEvents;
import io.github.retrooper.packetevents.utils.player.ClientVersion;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * What a player stands on, is surrounded by, wears and is affected by. Effects and enchantments
 * are looked up by name, since older servers lack some of them.
 */
public class UtilPlayer {

    /**
     * Null while PacketEvents does not know the player's client.
     */
    public static ClientVersion getClientVersion(Player player) {
        return PacketEvents.getAPI().getPlayerUtils().getClientVersion(player);
    }

    public static boolean isWearingSoulSpeed(Player player) {
        final ItemStack boots = player.getInventory().getBoots();
        return boots != null && boots.getEnchantmentLevel(Enchantment.getByName("SOUL_SPEED")) > 0;
    }

    public static boolean isAboveIce(Player player) {
        return UtilBlock.isIce(below(player, 0.5)) || UtilBlock.isIce(below(player, 1.0));
    }

    public static boolean isAboveSlime(Player player) {
        return UtilBlock.isSlime(below(player, 0.5)) || UtilBlock.isSlime(below(player, 1.0));
    }

    /**
     * A solid block beside the player's legs or body.
     */
    public static boolean blocksAround(Player player) {
        return anySolid(around(player, 0.0)) || anySolid(around(player, 1.0));
    }

    /**
     * A solid block under the player or beside the block under it.
     */
    public static boolean blocksAroundBelow(Player player) {
        return anySolid(around(player, -1.0));
    }

    /**
     * A solid block over the player's head or beside it, one a jump would hit.
     */
    public static boolean blocksAroundAbove(Player player) {
        return anySolid(around(player, 2.0));
    }

    public static boolean isNearShulker(Player player, double radius) {
        return player.getNearbyEntities(radius, radius, radius).stream()
                .anyMatch(entity -> entity.getType().toString().contains("SHULKER"));
    }

    public static boolean isFullySubmerged(Player player) {
        return player.getLocation().getBlock().isLiquid() && player.getEyeLocation().getBlock().isLiquid();
    }

    /**
     * Nothing solid under the player or beside its legs.
     */
    public static boolean isInAir(Player player) {
        return !anySolid(around(player, -1.0)) && !anySolid(around(player, 0.0));
    }

    /**
     * The speed effect's level, 0 without it: Speed II gives 2.
     */
    public static int getSpeed(Player player) {
        return getLevel(player, "SPEED");
    }

    /**
     * The jump boost effect's level, 0 without it.
     */
    public static int getJumpBoost(Player player) {
        return getLevel(player, "JUMP");
    }

    private static int getLevel(Player player, String name) {
        for (PotionEffect effect : player.getActivePotionEffects()) {
            if (effect.getType().getName().equals(name)) {
                return effect.getAmplifier() + 1;
            }
        }
        return 0;
    }

    public static boolean hasSlowFalling(Player player) {
        return hasEffect(player, "SLOW_FALLING");
    }

    public static boolean hasDolphinsGrace(Player player) {
        return hasEffect(player, "DOLPHINS_GRACE");
    }

    public static boolean hasLevitation(Player player) {
        return hasEffect(player, "LEVITATION");
    }

    private static boolean hasEffect(Player player, String name) {
        final PotionEffectType type = PotionEffectType.getByName(name);
        return type != null && player.hasPotionEffect(type);
    }

    private static Block below(Player player, double depth) {
        return player.getLocation().subtract(0, depth, 0).getBlock();
    }

    /**
     * The blocks under the player's box (0.6 wide) widened by 0.3 on each side, at a height above
     * its feet.
     */
    private static List<Block> around(Player player, double height) {
        final Location feet = player.getLocation().add(0, height, 0);
        final List<Block> blocks = new ArrayList<>();
        for (double x = -0.6; x <= 0.6; x += 0.6) {
            for (double z = -0.6; z <= 0.6; z += 0.6) {
                blocks.add(feet.clone().add(x, 0, z).getBlock());
            }
        }
        return blocks;
    }

    private static boolean anySolid(List<Block> blocks) {
        return blocks.stream().anyMatch(block -> block.getType().isSolid());
    }
}
