package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's InventoryHolder (stubs/).
 */
public interface InventoryHolder {
}
