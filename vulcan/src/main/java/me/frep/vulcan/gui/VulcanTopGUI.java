/*
 * Builds and shows a 27-slot "Top Violations" chest of players ranked by their summed violation
 * counts across all checks, and handles clicks in that window. openTopViolations rebuilds the
 * inventory from Check.violations on every call, so each opening reflects current counts. The
 * inventory is filled with gray glass first. Players are then laid out from slot 9 in descending
 * total, and the redstone back button goes in slot 22. onClick cancels every click in a view whose
 * title contains "Top Violations", and opens the main menu when the clicked item equals the back
 * button.
 */
package me.frep.vulcan.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import me.frep.vulcan.Vulcan;
import me.frep.vulcan.checks.Check;
import me.frep.vulcan.utilities.UtilColor;
import me.frep.vulcan.utilities.material.UMaterial;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class VulcanTopGUI implements Listener {

    /**
     * Built eagerly when the class loads, so Vulcan.instance and its config must already be
     * available; the prefix field reads that config during construction.
     */
    private static final VulcanTopGUI instance = new VulcanTopGUI();

    public static VulcanTopGUI getInstance() {
        return instance;
    }

    private Inventory topViolations;
    private final List<String> noLore = new ArrayList<>();
    /**
     * Read once at construction, so a later config reload does not change it.
     */
    private final String prefix = UtilColor.translate(Vulcan.instance.getConfig().getString("prefix"));

    private void initializeTopViolations() {
        topViolations = Bukkit.createInventory(null, 27, UtilColor.translate("&cTop Violations"));
        for (int i = 0; i < 27; i++) {
            topViolations.setItem(i, glass);
        }
        // total violations per player, sorted ascending
        TreeMap<Integer, Map<UUID, Check>> sorted = new TreeMap<>();
        for (UUID uuid : Check.violations.keySet()) {
            Map<Check, Integer> checkIntegerMap = Check.violations.get(uuid);
            int sum = 0;
            Map<UUID, Check> innerMap = new HashMap<>();
            for (Check check : checkIntegerMap.keySet()) {
                innerMap.put(uuid, check);
                sum += check.getViolations(check, Bukkit.getPlayer(uuid));
            }
            // Players with the same total land in the same inner map under one key, so ties share
            // a rank block and the same lore line.
            sorted.computeIfAbsent(sum, k -> new HashMap<>()).putAll(innerMap);
        }
        int topNumber = 1;
        int slot = 9;
        // Iteration is descending, so rank 1 and slot 9 go to the highest total, the next player to
        // slot 10, and so on.
        for (int i : sorted.descendingKeySet()) {
            List<String> lore = new ArrayList<>();
            lore.add(UtilColor.translate("&7violations=" + i));
            for (UUID uuid : sorted.get(i).keySet()) {
                // Slots 9 to 26 hold players except 22, so at most 17 are shown: the 13th player
                // fills slot 21, slot becomes 22, the skip moves it to 23, and slots 23 to 26 take
                // four more.
                if (slot == 22) slot++;
                if (slot > 26) break;
                Player player = Bukkit.getPlayer(uuid);
                // The paper's stack amount is set to the rank, so the item count shows the
                // player's position.
                ItemStack item = item(UMaterial.PAPER.getItemStack(), player.getName(), lore, topNumber);
                topViolations.setItem(slot, item);
                slot++;
                topNumber++;
            }
        }
        // Set after the loop; the loop leaves slot 22 free for the back button.
        topViolations.setItem(22, back);
    }

    public void openTopViolations(Player player) {
        initializeTopViolations();
        player.openInventory(topViolations);
    }

    private ItemStack item(ItemStack item, String text, List<String> lore) {
        ItemMeta itemMeta = item.getItemMeta();
        itemMeta.setDisplayName(UtilColor.translate(text));
        itemMeta.setLore(lore);
        item.setItemMeta(itemMeta);
        return item;
    }

    /**
     * Unlike the three-argument overload, this also sets the stack amount; both modify and return
     * the passed ItemStack rather than a copy.
     */
    private ItemStack item(ItemStack item, String text, List<String> lore, int number) {
        ItemMeta itemMeta = item.getItemMeta();
        item.setAmount(number);
        itemMeta.setDisplayName(UtilColor.translate(text));
        itemMeta.setLore(lore);
        item.setItemMeta(itemMeta);
        return item;
    }

    /**
     * Declared after noLore, and Java runs instance initializers in text order, so noLore already
     * exists when these two items are built.
     */
    private final ItemStack glass = item(UMaterial.GRAY_STAINED_GLASS_PANE.getItemStack(), "&r", noLore);
    private final ItemStack back = item(UMaterial.REDSTONE.getItemStack(), "&cGo Back", noLore);

    @EventHandler
    private void onClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        if (event.getCurrentItem() == null) return;
        if (event.getView().getTitle().contains("Top Violations")) {
            event.setCancelled(true);
            // ItemStack.equals compares type, amount and meta, so any item matching the back
            // button's material and name triggers the return to the main menu.
            if (event.getCurrentItem().equals(back)) {
                VulcanGUI.getInstance().openVulcanMain(player);
            }
        }
    }

}
