package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Stand-in for Bukkit's PlayerInventory (stubs/): 36 slots, the four armour slots and the held slot.
 */
public class PlayerInventory extends Inventory {

    private static final int BOOTS = 36;
    private static final int LEGGINGS = 37;
    private static final int CHESTPLATE = 38;
    private static final int HELMET = 39;

    private volatile int heldItemSlot;

    public PlayerInventory() {
        super(null, 40, "Inventory");
    }

    /**
     * Any slot is taken, unlike Bukkit, which rejects one outside the hotbar 0 to 8; here a slot
     * past 39 makes setItemInHand throw.
     */
    public void setHeldItemSlot(int slot) {
        heldItemSlot = slot;
    }

    /** Never null: an empty hand holds AIR. */
    public ItemStack getItemInHand() {
        ItemStack item = getItem(heldItemSlot);
        return item != null ? item : new ItemStack(Material.AIR);
    }

    public void setItemInHand(ItemStack item) {
        setItem(heldItemSlot, item);
    }

    public ItemStack getBoots() {
        return getItem(BOOTS);
    }

    public ItemStack getLeggings() {
        return getItem(LEGGINGS);
    }

    public ItemStack getChestplate() {
        return getItem(CHESTPLATE);
    }

    public ItemStack getHelmet() {
        return getItem(HELMET);
    }

    public void setBoots(ItemStack item) {
        setItem(BOOTS, item);
    }

    public void setLeggings(ItemStack item) {
        setItem(LEGGINGS, item);
    }

    public void setChestplate(ItemStack item) {
        setItem(CHESTPLATE, item);
    }

    public void setHelmet(ItemStack item) {
        setItem(HELMET, item);
    }
}
