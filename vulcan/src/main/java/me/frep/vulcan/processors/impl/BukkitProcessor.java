/*
 * Listens to Bukkit player events and records timestamps and state flags on each player's
 * PlayerData for other code to read. Every timestamp comes from UtilTime.timeNow(). The join
 * handler creates the record and the quit handler removes it. Every other handler looks the record
 * up and returns early when it is null, so events for a player without a record change nothing.
 */
package me.frep.vulcan.processors.impl;

import me.frep.vulcan.Vulcan;
import me.frep.vulcan.config.Config;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilColor;
import me.frep.vulcan.utilities.UtilTime;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.player.PlayerVelocityEvent;

public class BukkitProcessor implements Listener {

    @EventHandler
    public void onChange(PlayerGameModeChangeEvent e) {
        final Player player = e.getPlayer();
        final PlayerData data = Vulcan.instance.getDataManager().getPlayerData(player);
        if (data == null) return;
        data.state.isDigging = false;
        data.lastToggleFlight = UtilTime.timeNow();
    }

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent e) {
        final Player player = e.getPlayer();
        final PlayerData data = Vulcan.instance.getDataManager().getPlayerData(player);
        if (data == null) return;
        data.lastWorldChange = UtilTime.timeNow();
    }

    /**
     * MONITOR priority runs after listeners with lower priorities. The record is created before
     * the lookup on the next line so that the lookup can find it.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent e) {
        final Player player = e.getPlayer();
        Vulcan.instance.getDataManager().createPlayerData(player);
        PlayerData data = Vulcan.instance.getDataManager().getPlayerData(player);
        // The join message is sent even when no record was found, because the null return comes
        // after it.
        if (Config.getInstance().getConfig().getBoolean("join-message.enabled")) {
            for (String s : Config.getInstance().getConfig().getStringList("join-message.message")) {
                player.sendMessage(UtilColor.translate(s));
            }
        }
        if (data == null) return;
        // Only players holding vulcan.alerts join the alert recipient set.
        if (player.hasPermission("vulcan.alerts")) {
            Vulcan.alertsEnabled.add(player);
        }
        data.lastJoin = UtilTime.timeNow();
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        final Player player = e.getPlayer();
        final PlayerData data = Vulcan.instance.getDataManager().getPlayerData(player);
        // After removal, later events for this player hit the null check in each handler and are
        // ignored.
        Vulcan.instance.getDataManager().removePlayerData(data);
    }

    /**
     * Handles flight toggles despite sharing the quit handler's name; Java tells the two apart by
     * parameter type.
     */
    @EventHandler
    public void onQuit(PlayerToggleFlightEvent e) {
        final Player player = e.getPlayer();
        final PlayerData data = Vulcan.instance.getDataManager().getPlayerData(player);
        if (data == null) return;
        data.lastToggleFlight = UtilTime.timeNow();
    }

    @EventHandler
    public void onTeleport(PlayerTeleportEvent event) {
        final Player player = event.getPlayer();
        final PlayerData data = Vulcan.instance.getDataManager().getPlayerData(player);
        if (data == null) return;
        // Non-pearl teleports zero all stored movement deltas, so the position jump does not carry
        // into the next delta. Pearl teleports only stamp lastPearl and keep the deltas. The two
        // conditions are mutually exclusive.
        if (event.getCause() != PlayerTeleportEvent.TeleportCause.ENDER_PEARL) {
            data.lastTeleport = UtilTime.timeNow();
            data.loc.deltaY = 0;
            data.loc.deltaXZ = 0;
            data.loc.deltaXYZ = 0;
            data.deltaY = 0;
        }
        if (event.getCause() == PlayerTeleportEvent.TeleportCause.ENDER_PEARL) {
            data.lastPearl = UtilTime.timeNow();
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        final Player player = event.getPlayer();
        final PlayerData data = Vulcan.instance.getDataManager().getPlayerData(player);
        if (data == null) return;
        // Events with an empty hand return here, so even plain left-clicks on blocks without an
        // item leave lastBukkitDig unchanged.
        if (event.getItem() == null) return;
        // Matches by material name, so any type whose name contains "_BUCKET", such as
        // WATER_BUCKET, counts, but only on a right-click on a block.
        if (event.getItem().getType().toString().contains("_BUCKET") &&
                (event.getAction().equals(Action.RIGHT_CLICK_BLOCK))) {
            data.lastBucketEmpty = UtilTime.timeNow();
        }
        // The substring "CHEST" also matches names like TRAPPED_CHEST, ENDER_CHEST and
        // DIAMOND_CHESTPLATE.
        if (event.getItem().getType().toString().contains("CHEST") &&
                (event.getAction().equals(Action.RIGHT_CLICK_BLOCK))) {
            data.lastCrateInteract = UtilTime.timeNow();
        }
        if (event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
            data.lastBukkitDig = UtilTime.timeNow();
        }
        if (event.getAction().equals(Action.RIGHT_CLICK_AIR) || event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            if (player.getItemInHand().getType().toString().contains("FIREWORK")) {
                data.lastFirework = UtilTime.timeNow();
            }
        }
        // Tridents and the RIPTIDE enchantment are looked up only behind this server-version flag.
        if (Vulcan.instance.serverVersionIsHigherThan1_13) {
            if (event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR) {
                if (player.getItemInHand().getType().toString().contains("TRIDENT") &&
                        player.getItemInHand().getEnchantmentLevel(Enchantment.getByName("RIPTIDE")) > 0) {
                    data.lastRiptide = UtilTime.timeNow();
                }
            }
        }
    }

    /**
     * Fires for any inventory, not just this plugin's menus. The cast relies on the viewer being a
     * Player.
     */
    @EventHandler
    public void onOpen(InventoryOpenEvent event) {
        final Player player = (Player) event.getPlayer();
        final PlayerData data = Vulcan.instance.getDataManager().getPlayerData(player);
        if (data == null) return;
        data.state.isInGUI = true;
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        final Player player = (Player) event.getPlayer();
        final PlayerData data = Vulcan.instance.getDataManager().getPlayerData(player);
        if (data == null) return;
        data.state.isInGUI = false;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        final Player player = event.getEntity();
        final PlayerData data = Vulcan.instance.getDataManager().getPlayerData(player);
        if (data == null) return;
        // Death clears both inventory flags, so no open-window state outlives the death.
        data.lastDeath = UtilTime.timeNow();
        data.state.isInInventory = false;
        data.state.isInGUI = false;
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent event) {
        final Player player = event.getPlayer();
        final PlayerData data = Vulcan.instance.getDataManager().getPlayerData(player);
        if (data == null) return;
        // Respawn marks the player as grounded and zeroes every delta, so the first movement
        // afterward starts from a clean state.
        data.lastRespawn = UtilTime.timeNow();
        data.loc.isInAir = false;
        data.state.isInInventory = false;
        data.state.isInGUI = false;
        data.loc.deltaXZ = 0;
        data.loc.deltaY = 0;
        data.loc.deltaXYZ = 0;
        data.deltaY = 0;
    }

    /**
     * Entering and leaving a bed both stamp lastSleep, so it holds the most recent bed transition
     * of either kind.
     */
    @EventHandler
    public void onSleep(PlayerBedEnterEvent event) {
        final Player player = event.getPlayer();
        final PlayerData data = Vulcan.instance.getDataManager().getPlayerData(player);
        if (data == null) return;
        data.lastSleep = UtilTime.timeNow();
    }

    @EventHandler
    public void onSleep(PlayerBedLeaveEvent event) {
        final Player player = event.getPlayer();
        final PlayerData data = Vulcan.instance.getDataManager().getPlayerData(player);
        if (data == null) return;
        data.lastSleep = UtilTime.timeNow();
    }

    @EventHandler
    public void onVelocity(PlayerVelocityEvent event) {
        final Player player = event.getPlayer();
        final PlayerData data = Vulcan.instance.getDataManager().getPlayerData(player);
        if (data == null) return;
        // lastVelocity is stamped only when UtilTime.elapsed(data.lastDamage, 500L) holds, tying
        // this timestamp to the 500 ms window since the last recorded damage.
        if (UtilTime.elapsed(data.lastDamage, 500L)) {
            data.lastVelocity = UtilTime.timeNow();
        }
    }

    @EventHandler
    public void onPickup(PlayerPickupItemEvent event) {
        final Player player = event.getPlayer();
        final PlayerData data = Vulcan.instance.getDataManager().getPlayerData(player);
        if (data == null) return;
        data.lastItemPickup = UtilTime.timeNow();
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        final Player player = event.getPlayer();
        final PlayerData data = Vulcan.instance.getDataManager().getPlayerData(player);
        if (data == null) return;
        data.lastItemDrop = UtilTime.timeNow();
    }

}
