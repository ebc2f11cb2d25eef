package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for Bukkit's ItemMeta (stubs/): display name, lore and attribute modifiers.
 */
public class ItemMeta implements Cloneable {

    private String displayName;
    private List<String> lore;
    private Map<String, Double> attributeModifiers = new LinkedHashMap<>();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    /** Adds an amount to the named attribute, such as GENERIC_MOVEMENT_SPEED. */
    public boolean addAttributeModifier(String attribute, double amount) {
        // A second amount for the same attribute replaces the first, whereas Bukkit keeps several
        // modifiers on one attribute.
        attributeModifiers.put(attribute, amount);
        return true;
    }

    public boolean hasAttributeModifiers() {
        return !attributeModifiers.isEmpty();
    }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.setLore(lore);
        copy.attributeModifiers = new LinkedHashMap<>(attributeModifiers);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemMeta)) {
            return false;
        }
        ItemMeta other = (ItemMeta) o;
        return Objects.equals(displayName, other.displayName) && Objects.equals(lore, other.lore)
                && attributeModifiers.equals(other.attributeModifiers);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore);
    }
}
