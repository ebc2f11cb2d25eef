package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.ChatColor;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for Bukkit's HumanEntity (stubs/): inventory, item in hand, open menu and game mode.
 * Opening a menu fires the open (and the previous menu's close) event and prints the menu.
 */
public class HumanEntity extends LivingEntity {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private volatile InventoryView openView;
    private volatile GameMode gameMode = GameMode.SURVIVAL;

    public HumanEntity(String name, UUID uniqueId, Location location) {
        super(EntityType.PLAYER, uniqueId, location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Never null: an empty hand holds AIR. */
    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItemInHand(item);
    }

    public InventoryView openInventory(Inventory menu) {
        closeInventory();
        InventoryView view = new InventoryView(this, menu);
        InventoryOpenEvent event = new InventoryOpenEvent(view);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return null;
        }
        openView = view;
        StringBuilder line = new StringBuilder(menu.getTitle());
        for (int slot = 0; slot < menu.getSize(); slot++) {
            ItemStack item = menu.getItem(slot);
            String itemName = item == null || !item.hasItemMeta() ? null : item.getItemMeta().getDisplayName();
            // Empty slots, and items whose display name is blank once colour codes are stripped,
            // are left out of the printed line.
            if (item != null && (itemName == null || !ChatColor.stripColor(itemName).trim().isEmpty())) {
                line.append(" | ").append(slot).append(' ').append(item.getType());
                if (itemName != null) {
                    line.append(" \"").append(itemName).append('"');
                }
            }
        }
        Bukkit.getServer().print("menu " + name, line.toString());
        return view;
    }

    /** The open menu, or the player's own inventory when none is open. */
    public InventoryView getOpenInventory() {
        InventoryView view = openView;
        return view != null ? view : new InventoryView(this, inventory);
    }

    public void closeInventory() {
        InventoryView view = openView;
        if (view != null) {
            openView = null;
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
        }
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        // Fires no game-mode change event, unlike Bukkit.
        this.gameMode = gameMode;
    }
}
