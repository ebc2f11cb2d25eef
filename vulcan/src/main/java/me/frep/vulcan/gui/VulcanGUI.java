/*
 * Builds chest-style menus that let a player view and flip per-check settings, and handles clicks
 * inside them. One eagerly created instance holds a main menu, three category pickers, and paged
 * inventories per category for the enabled flag and the bannable flag. The picker menus are built
 * when first opened and then reused, while paged inventories are rebuilt after every change. The
 * open methods build the pages when needed, record the page per player UUID and show the
 * inventory. onClick picks the menu by its translated title, cancels the click, and then
 * navigates, toggles one check through the checks config, or sets a whole category in memory.
 */
package me.frep.vulcan.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.frep.vulcan.Vulcan;
import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.config.Config;
import me.frep.vulcan.utilities.material.UMaterial;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import static me.frep.vulcan.utilities.UtilColor.translate;

@SuppressWarnings("deprecation")
public class VulcanGUI implements Listener {

    /**
     * Created when the class loads, so every field initializer below runs at that moment; they
     * read Vulcan.instance, which must already be assigned before anything first touches
     * VulcanGUI.
     */
    private static final VulcanGUI instance = new VulcanGUI();

    public static VulcanGUI getInstance() {
        return instance;
    }

    /**
     * Empty lore list passed to nearly every item built here; item() hands it straight to setLore,
     * so all those items are given this one list instance.
     */
    private final List<String> noLore = new ArrayList<>();

    /**
     * Fixed 27-slot menus that stay null until their open method first builds them; after that
     * each is reused unchanged, because nothing in this class rebuilds them.
     */
    private Inventory vulcanMain, typesToggle, typesBans, typesMax;

    /**
     * Toggle pages keyed by page number starting at 1, each value a 54-slot inventory for one
     * category; onClick probes these keys with page - 1 and page + 1 to decide whether a neighbour
     * page exists.
     */
    private final Map<Integer, Inventory> combatToggle = new HashMap<>();
    private final Map<Integer, Inventory> movementToggle = new HashMap<>();
    private final Map<Integer, Inventory> playerToggle = new HashMap<>();

    /**
     * Same page layout and keying as the toggle maps, but pane colour reflects isBannable instead
     * of isEnabled.
     */
    private final Map<Integer, Inventory> combatBans = new HashMap<>();
    private final Map<Integer, Inventory> movementBans = new HashMap<>();
    private final Map<Integer, Inventory> playerBans = new HashMap<>();

    /**
     * Last page opened by each player, written by every paged open method before the inventory is
     * shown; later opens overwrite the entry and this class never removes it.
     */
    private final Map<UUID, Integer> currentPage = new HashMap<>();

    /**
     * Read once when the singleton is created, so a prefix changed in the config later is not
     * picked up by this field.
     */
    private final String prefix = translate(Vulcan.instance.getConfig().getString("prefix"));
    /**
     * Shared filler pane whose name is only a reset code; the same ItemStack object is placed into
     * every blank slot of every menu. Its type contains PANE, so onClick has to reject it by name
     * lookup rather than by material.
     */
    private final ItemStack glass = item(UMaterial.GRAY_STAINED_GLASS_PANE.getItemStack(), "&r", noLore);
    /**
     * Shared back button; onClick recognises it with equals(back), and because its material is
     * plain REDSTONE it does not match the REDSTONE_BLOCK test used for the disable-all button.
     */
    private final ItemStack back = item(UMaterial.REDSTONE.getItemStack(), "&cGo Back", noLore);
    private final String version = Vulcan.instance.getDescription().getVersion();

    /**
     * Fills all 27 slots with filler first and then overwrites the button slots, so any slot not
     * set below shows glass. onClick tells main-menu buttons apart only by material, so each
     * button needs a material that no other item in this menu uses.
     */
    private void initializeMain() {
        vulcanMain = Bukkit.createInventory(null, 9 * 3, translate("&cVulcan Cheat Detection"));
        for (int i = 0; i < 9 * 3; i++) {
            vulcanMain.setItem(i, glass);
        }
        // These lore lines are translated here because item() translates only the display name and
        // passes the lore through as given.
        List<String> lore = new ArrayList<>();
        lore.add(translate("&r"));
        lore.add(translate("&7Discord: &cdevname#0000"));
        lore.add(translate("&7Support Discord: &c&nhttps://support.example/discord"));
        vulcanMain.setItem(10, item(UMaterial.COMPASS.getItemStack(), "&cToggle Checks", noLore));
        vulcanMain.setItem(11, item(UMaterial.REDSTONE.getItemStack(), "&cToggle AutoBans", noLore));
        vulcanMain.setItem(12, item(UMaterial.ANVIL.getItemStack(), "&cSet Max Violations", noLore));
        vulcanMain.setItem(14, item(UMaterial.DIAMOND.getItemStack(), "&cTop Violations", noLore));
        vulcanMain.setItem(15, item(UMaterial.CLOCK.getItemStack(), "&cRecent Violations", noLore));
        vulcanMain.setItem(16, item(UMaterial.OAK_SIGN.getItemStack(), "&cSearch Player", noLore));
        // Slot 22 is the centre of the bottom row: row 3, column 5 of a 9-wide, 3-row chest.
        vulcanMain.setItem(22, item(UMaterial.BOOK.getItemStack(), "&cVulcan v" + version + " by &cdevname", lore));
    }

    /**
     * Category picker for enabled flags; its four buttons sit on the middle row at slots 10, 12,
     * 14 and 16. onClick matches BOW, FEATHER, APPLE and BUCKET by material and the back item by
     * equality, so those materials must stay unique here.
     */
    private void initializeTypesToggle() {
        typesToggle = Bukkit.createInventory(null, 9 * 3, translate("&c[Toggle] Check Types"));
        for (int i = 0; i < 9 * 3; i++) {
            typesToggle.setItem(i, glass);
        }
        typesToggle.setItem(10, item(UMaterial.BOW.getItemStack(), "&cCombat Checks", noLore));
        typesToggle.setItem(12, item(UMaterial.FEATHER.getItemStack(), "&cMovement Checks", noLore));
        typesToggle.setItem(14, item(UMaterial.APPLE.getItemStack(), "&cPlayer Checks", noLore));
        typesToggle.setItem(16, item(UMaterial.BUCKET.getItemStack(), "&cOther Checks", noLore));
        typesToggle.setItem(22, back);
    }

    /**
     * Same layout as the toggle picker; only the title differs, and that title must match the
     * string onClick compares against exactly, or clicks here are not cancelled or routed.
     */
    private void initializeTypesBans() {
        typesBans = Bukkit.createInventory(null, 9 * 3, translate("&c[Bans] Check Types"));
        for (int i = 0; i < 9 * 3; i++) {
            typesBans.setItem(i, glass);
        }
        typesBans.setItem(10, item(UMaterial.BOW.getItemStack(), "&cCombat Checks", noLore));
        typesBans.setItem(12, item(UMaterial.FEATHER.getItemStack(), "&cMovement Checks", noLore));
        typesBans.setItem(14, item(UMaterial.APPLE.getItemStack(), "&cPlayer Checks", noLore));
        typesBans.setItem(16, item(UMaterial.BUCKET.getItemStack(), "&cOther Checks", noLore));
        typesBans.setItem(22, back);
    }

    /**
     * Same layout again under its own title; onClick handles only the back button in this menu, so
     * the category buttons here do nothing when clicked.
     */
    private void initializeTypesMax() {
        typesMax = Bukkit.createInventory(null, 9 * 3, translate("&c[Max] Check Types"));
        for (int i = 0; i < 9 * 3; i++) {
            typesMax.setItem(i, glass);
        }
        typesMax.setItem(10, item(UMaterial.BOW.getItemStack(), "&cCombat Checks", noLore));
        typesMax.setItem(12, item(UMaterial.FEATHER.getItemStack(), "&cMovement Checks", noLore));
        typesMax.setItem(14, item(UMaterial.APPLE.getItemStack(), "&cPlayer Checks", noLore));
        typesMax.setItem(16, item(UMaterial.BUCKET.getItemStack(), "&cOther Checks", noLore));
        typesMax.setItem(22, back);
    }

    /**
     * Rebuilds every combat toggle page from the current isEnabled values. It first gathers the
     * combat checks in Vulcan.checks order and then deals them out 45 per page, so page order
     * follows registration order. Clearing the map first drops pages from any earlier build.
     */
    private void initializeCombatToggle() {
        combatToggle.clear();
        int index = 0, total = 0;
        final List<Check> checks = new ArrayList<>();
        for (Check check : Vulcan.checks) {
            if (check.getType().equals(CheckType.COMBAT)) {
                total++;
                checks.add(check);
            }
        }
        // The page count is one more than the real number of pages because the loop bound below is
        // exclusive. For 50 combat checks, ceil(50 / 45.0) = 2 and pages = 3, so pages 1 and 2 are
        // built, holding 45 and 5 checks. For 0 checks pages = 1, the loop never runs and no page
        // is stored.
        final int pages = (int) Math.ceil(total / 45.0) + 1;
        for (int page = 1; page < pages; page++) {
            // The title ends in the page number in brackets; onClick recovers the page by deleting
            // every non-digit from the title, so the rest of the title must contain no digits.
            final Inventory inventory = Bukkit.createInventory(null, 9 * 6, translate("&c[Toggle] Combat Checks [" + page + "]"));
            int slot = 0;
            // index is not reset between pages, so page 2 continues at the 46th check. The loop
            // stops as soon as every check is placed, which leaves slot equal to the number of
            // checks on this page.
            for (int i = 0; i < 9 * 5; i++) {
                if (index >= total) break;
                Check check = checks.get(index);
                // Green pane if the check is enabled, red if not. Both are panes, so onClick's
                // PANE test routes them to the toggle code, and their colour prefix is stripped
                // there before the name lookup.
                if (check.isEnabled())
                    inventory.setItem(slot, item(UMaterial.GREEN_STAINED_GLASS_PANE.getItemStack(), "&a" + check.getName(), noLore));
                if (!check.isEnabled())
                    inventory.setItem(slot, item(UMaterial.RED_STAINED_GLASS_PANE.getItemStack(), "&c" + check.getName(), noLore));
                slot++;
                index++;
            }
            // Pads the unused part of the top five rows with filler. The bottom row is left alone
            // except for the controls set below, so slots 45, 47, 50 and 52 stay empty.
            for (int i = slot; i < 9 * 5; i++) {
                inventory.setItem(i, glass);
            }
            final ItemStack previousPage = item(UMaterial.ARROW.getItemStack(), "&cPrevious Page", noLore);
            final ItemStack nextPage = item(UMaterial.ARROW.getItemStack(), "&aNext Page", noLore);
            final ItemStack disableAll = item(UMaterial.REDSTONE_BLOCK.getItemStack(), "&cDisable All Checks", noLore);
            final ItemStack enableAll = item(UMaterial.EMERALD_BLOCK.getItemStack(), "&aEnable All Checks", noLore);
            // Control row: arrows at 46 and 51, bulk buttons at 48 and 49, back at 53. onClick
            // finds the arrows by display name and the bulk buttons by material, so these names
            // and materials must stay in step with that code.
            inventory.setItem(46, previousPage);
            inventory.setItem(48, disableAll);
            inventory.setItem(49, enableAll);
            inventory.setItem(51, nextPage);
            inventory.setItem(53, back);
            combatToggle.put(page, inventory);
        }
    }

    /**
     * Same build as the combat toggle pages but for MOVEMENT checks. The map is not cleared first;
     * put replaces pages that have the same numbers, and any higher-numbered page from an earlier
     * build stays in the map.
     */
    private void initializeMovementToggle() {
        int index = 0, total = 0;
        final List<Check> checks = new ArrayList<>();
        for (Check check : Vulcan.checks) {
            if (check.getType().equals(CheckType.MOVEMENT)) {
                total++;
                checks.add(check);
            }
        }
        // For 45 movement checks, ceil(1.0) = 1 and pages = 2, giving one full page; with 46
        // checks a second page is built holding a single check in slot 0.
        final int pages = (int) Math.ceil(total / 45.0) + 1;
        for (int page = 1; page < pages; page++) {
            final Inventory inventory = Bukkit.createInventory(null, 9 * 6, translate("&c[Toggle] Movement Checks [" + page + "]"));
            int slot = 0;
            for (int i = 0; i < 9 * 5; i++) {
                if (index >= total) break;
                Check check = checks.get(index);
                // The pane name is the check name with a colour prefix; getCheck later matches it
                // case-insensitively against every registered check, not only those of this
                // category.
                if (check.isEnabled())
                    inventory.setItem(slot, item(UMaterial.GREEN_STAINED_GLASS_PANE.getItemStack(), "&a" + check.getName(), noLore));
                if (!check.isEnabled())
                    inventory.setItem(slot, item(UMaterial.RED_STAINED_GLASS_PANE.getItemStack(), "&c" + check.getName(), noLore));

                slot++;
                index++;
            }
            for (int i = slot; i < 9 * 5; i++) {
                inventory.setItem(i, glass);
            }
            final ItemStack previousPage = item(UMaterial.ARROW.getItemStack(), "&cPrevious Page", noLore);
            final ItemStack nextPage = item(UMaterial.ARROW.getItemStack(), "&aNext Page", noLore);
            final ItemStack disableAll = item(UMaterial.REDSTONE_BLOCK.getItemStack(), "&cDisable All Checks", noLore);
            final ItemStack enableAll = item(UMaterial.EMERALD_BLOCK.getItemStack(), "&aEnable All Checks", noLore);
            inventory.setItem(46, previousPage);
            inventory.setItem(48, disableAll);
            inventory.setItem(49, enableAll);
            inventory.setItem(51, nextPage);
            inventory.setItem(53, back);
            movementToggle.put(page, inventory);
        }
    }

    /**
     * Same build for PLAYER checks, storing into playerToggle; like the movement builder, it
     * overwrites entries instead of clearing the map.
     */
    private void initializePlayerToggle() {
        int index = 0, total = 0;
        final List<Check> checks = new ArrayList<>();
        for (Check check : Vulcan.checks) {
            if (check.getType().equals(CheckType.PLAYER)) {
                total++;
                checks.add(check);
            }
        }
        // For 90 player checks, ceil(2.0) = 2 and pages = 3, so exactly two full pages are built
        // with no filler in the check area.
        final int pages = (int) Math.ceil(total / 45.0) + 1;
        for (int page = 1; page < pages; page++) {
            final Inventory inventory = Bukkit.createInventory(null, 9 * 6, translate("&c[Toggle] Player Checks [" + page + "]"));
            int slot = 0;
            for (int i = 0; i < 9 * 5; i++) {
                if (index >= total) break;
                Check check = checks.get(index);
                if (check.isEnabled())
                    inventory.setItem(slot, item(UMaterial.GREEN_STAINED_GLASS_PANE.getItemStack(), "&a" + check.getName(), noLore));
                if (!check.isEnabled())
                    inventory.setItem(slot, item(UMaterial.RED_STAINED_GLASS_PANE.getItemStack(), "&c" + check.getName(), noLore));

                slot++;
                index++;
            }
            for (int i = slot; i < 9 * 5; i++) {
                inventory.setItem(i, glass);
            }
            final ItemStack previousPage = item(UMaterial.ARROW.getItemStack(), "&cPrevious Page", noLore);
            final ItemStack nextPage = item(UMaterial.ARROW.getItemStack(), "&aNext Page", noLore);
            final ItemStack disableAll = item(UMaterial.REDSTONE_BLOCK.getItemStack(), "&cDisable All Checks", noLore);
            final ItemStack enableAll = item(UMaterial.EMERALD_BLOCK.getItemStack(), "&aEnable All Checks", noLore);
            inventory.setItem(46, previousPage);
            inventory.setItem(48, disableAll);
            inventory.setItem(49, enableAll);
            inventory.setItem(51, nextPage);
            inventory.setItem(53, back);
            playerToggle.put(page, inventory);
        }
    }

    /**
     * Builds the combat auto-ban pages. They use the same layout and paging as the toggle pages,
     * but pane colour comes from isBannable and the bulk buttons carry auto-ban labels.
     */
    private void initializeCombatBans() {
        int index = 0, total = 0;
        final List<Check> checks = new ArrayList<>();
        for (Check check : Vulcan.checks) {
            if (check.getType().equals(CheckType.COMBAT)) {
                total++;
                checks.add(check);
            }
        }
        final int pages = (int) Math.ceil(total / 45.0) + 1;
        for (int page = 1; page < pages; page++) {
            final Inventory inventory = Bukkit.createInventory(null, 9 * 6, translate("&c[Bans] Combat Checks [" + page + "]"));
            int slot = 0;
            for (int i = 0; i < 9 * 5; i++) {
                if (index >= total) break;
                Check check = checks.get(index);
                // Green means the check can ban and red means it cannot. The materials are the
                // same as on the toggle pages, so onClick's PANE, EMERALD and REDSTONE_BLOCK tests
                // work unchanged here.
                if (check.isBannable())
                    inventory.setItem(slot, item(UMaterial.GREEN_STAINED_GLASS_PANE.getItemStack(), "&a" + check.getName(), noLore));
                if (!check.isBannable())
                    inventory.setItem(slot, item(UMaterial.RED_STAINED_GLASS_PANE.getItemStack(), "&c" + check.getName(), noLore));

                slot++;
                index++;
            }
            for (int i = slot; i < 9 * 5; i++) {
                inventory.setItem(i, glass);
            }
            final ItemStack previousPage = item(UMaterial.ARROW.getItemStack(), "&cPrevious Page", noLore);
            final ItemStack nextPage = item(UMaterial.ARROW.getItemStack(), "&aNext Page", noLore);
            // The labels differ from the toggle pages, but onClick picks these buttons by material
            // only, so the wording can change without affecting dispatch.
            final ItemStack disableAll = item(UMaterial.REDSTONE_BLOCK.getItemStack(), "&cDisable All Auto Bans", noLore);
            final ItemStack enableAll = item(UMaterial.EMERALD_BLOCK.getItemStack(), "&aEnable All Auto Bans", noLore);
            inventory.setItem(46, previousPage);
            inventory.setItem(48, disableAll);
            inventory.setItem(49, enableAll);
            inventory.setItem(51, nextPage);
            inventory.setItem(53, back);
            combatBans.put(page, inventory);
        }
    }

    /**
     * Movement auto-ban pages, built the same way and overwriting entries in movementBans without
     * clearing it first.
     */
    private void initializeMovementBans() {
        int index = 0, total = 0;
        final List<Check> checks = new ArrayList<>();
        for (Check check : Vulcan.checks) {
            if (check.getType().equals(CheckType.MOVEMENT)) {
                total++;
                checks.add(check);
            }
        }
        final int pages = (int) Math.ceil(total / 45.0) + 1;
        for (int page = 1; page < pages; page++) {
            final Inventory inventory = Bukkit.createInventory(null, 9 * 6, translate("&c[Bans] Movement Checks [" + page + "]"));
            int slot = 0;
            for (int i = 0; i < 9 * 5; i++) {
                if (index >= total) break;
                Check check = checks.get(index);
                if (check.isBannable())
                    inventory.setItem(slot, item(UMaterial.GREEN_STAINED_GLASS_PANE.getItemStack(), "&a" + check.getName(), noLore));
                if (!check.isBannable())
                    inventory.setItem(slot, item(UMaterial.RED_STAINED_GLASS_PANE.getItemStack(), "&c" + check.getName(), noLore));

                slot++;
                index++;
            }
            for (int i = slot; i < 9 * 5; i++) {
                inventory.setItem(i, glass);
            }
            final ItemStack previousPage = item(UMaterial.ARROW.getItemStack(), "&cPrevious Page", noLore);
            final ItemStack nextPage = item(UMaterial.ARROW.getItemStack(), "&aNext Page", noLore);
            final ItemStack disableAll = item(UMaterial.REDSTONE_BLOCK.getItemStack(), "&cDisable All Auto Bans", noLore);
            final ItemStack enableAll = item(UMaterial.EMERALD_BLOCK.getItemStack(), "&aEnable All Auto Bans", noLore);
            inventory.setItem(46, previousPage);
            inventory.setItem(48, disableAll);
            inventory.setItem(49, enableAll);
            inventory.setItem(51, nextPage);
            inventory.setItem(53, back);
            movementBans.put(page, inventory);
        }
    }

    /**
     * Player auto-ban pages, built the same way and overwriting entries in playerBans without
     * clearing it first.
     */
    private void initializePlayerBans() {
        int index = 0, total = 0;
        final List<Check> checks = new ArrayList<>();
        for (Check check : Vulcan.checks) {
            if (check.getType().equals(CheckType.PLAYER)) {
                total++;
                checks.add(check);
            }
        }
        final int pages = (int) Math.ceil(total / 45.0) + 1;
        for (int page = 1; page < pages; page++) {
            final Inventory inventory = Bukkit.createInventory(null, 9 * 6, translate("&c[Bans] Player Checks [" + page + "]"));
            int slot = 0;
            for (int i = 0; i < 9 * 5; i++) {
                if (index >= total) break;
                Check check = checks.get(index);
                if (check.isBannable())
                    inventory.setItem(slot, item(UMaterial.GREEN_STAINED_GLASS_PANE.getItemStack(), "&a" + check.getName(), noLore));
                if (!check.isBannable())
                    inventory.setItem(slot, item(UMaterial.RED_STAINED_GLASS_PANE.getItemStack(), "&c" + check.getName(), noLore));

                slot++;
                index++;
            }
            for (int i = slot; i < 9 * 5; i++) {
                inventory.setItem(i, glass);
            }
            final ItemStack previousPage = item(UMaterial.ARROW.getItemStack(), "&cPrevious Page", noLore);
            final ItemStack nextPage = item(UMaterial.ARROW.getItemStack(), "&aNext Page", noLore);
            final ItemStack disableAll = item(UMaterial.REDSTONE_BLOCK.getItemStack(), "&cDisable All Auto Bans", noLore);
            final ItemStack enableAll = item(UMaterial.EMERALD_BLOCK.getItemStack(), "&aEnable All Auto Bans", noLore);
            inventory.setItem(46, previousPage);
            inventory.setItem(48, disableAll);
            inventory.setItem(49, enableAll);
            inventory.setItem(51, nextPage);
            inventory.setItem(53, back);
            playerBans.put(page, inventory);
        }
    }

    /**
     * Writes a translated display name and the given lore onto the stack passed in and returns
     * that same stack, not a copy. The meta has to be stored back with setItemMeta because
     * Bukkit's getItemMeta hands out a copy, so edits to it alone would not reach the item.
     */
    private ItemStack item(final ItemStack item, final String name, final List<String> lore) {
        final ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(translate(name));
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }


    /**
     * Builds the main menu on the first call only and then shows the same inventory object to
     * every player who opens it.
     */
    public void openVulcanMain(Player player) {
        if (vulcanMain == null) {
            initializeMain();
        }
        player.openInventory(vulcanMain);
    }

    /**
     * Reached only from onClick; builds the toggle picker the first time and reuses it after that.
     */
    private void openTypesToggle(Player player) {
        if (typesToggle == null) {
            initializeTypesToggle();
        }
        player.openInventory(typesToggle);
    }

    private void openTypesBans(Player player) {
        if (typesBans == null) {
            initializeTypesBans();
        }
        player.openInventory(typesBans);
    }

    private void openTypesMax(Player player) {
        if (typesMax == null) {
            initializeTypesMax();
        }
        player.openInventory(typesMax);
    }

    /**
     * Key 0 is never stored because pages start at 1, so opening page 1 always rebuilds every
     * combat page. For page n above 1, the rebuild happens only when page n-1 is missing. The page
     * is recorded for the player before the inventory is opened.
     */
    public void openCombatToggle(Player player, int page) {
        if (!combatToggle.containsKey(page - 1)) {
            initializeCombatToggle();
        }
        currentPage.put(player.getUniqueId(), page);
        player.openInventory(combatToggle.get(page));
    }

    /**
     * Same test on the movement map: opening page 1 always rebuilds, and opening page 3 rebuilds
     * only if page 2 is absent.
     */
    public void openMovementToggle(Player player, int page) {
        if (!movementToggle.containsKey(page - 1)) {
            initializeMovementToggle();
        }
        currentPage.put(player.getUniqueId(), page);
        player.openInventory(movementToggle.get(page));
    }

    /**
     * Same page-1 rebuild rule on playerToggle, followed by recording the page and opening that
     * page's inventory.
     */
    public void openPlayerToggle(Player player, int page) {
        if (!playerToggle.containsKey(page - 1)) {
            initializePlayerToggle();
        }
        currentPage.put(player.getUniqueId(), page);
        player.openInventory(playerToggle.get(page));
    }

    /**
     * Same page-1 rebuild rule for the combat auto-ban pages.
     */
    public void openCombatBans(Player player, int page) {
        if (!combatBans.containsKey(page - 1)) {
            initializeCombatBans();
        }
        currentPage.put(player.getUniqueId(), page);
        player.openInventory(combatBans.get(page));
    }

    /**
     * Same page-1 rebuild rule for the movement auto-ban pages.
     */
    public void openMovementBans(Player player, int page) {
        if (!movementBans.containsKey(page - 1)) {
            initializeMovementBans();
        }
        currentPage.put(player.getUniqueId(), page);
        player.openInventory(movementBans.get(page));
    }

    /**
     * Same page-1 rebuild rule for the player auto-ban pages.
     */
    public void openPlayerBans(Player player, int page) {
        if (!playerBans.containsKey(page - 1)) {
            initializePlayerBans();
        }
        currentPage.put(player.getUniqueId(), page);
        player.openInventory(playerBans.get(page));
    }


    /**
     * Runs for every inventory click on the server. Each block below compares the view title with
     * a title built in this class, so clicks in other inventories reach no branch. The cast
     * assumes whoever clicked is a Player.
     */
    @EventHandler
    public void onClick(final InventoryClickEvent event) {
        final Player player = (Player) event.getWhoClicked();
        // A click with no current item ends the handler before any title is compared, so nothing
        // is cancelled for it.
        if (event.getCurrentItem() == null) return;
        // Cancelling stops the clicked item from being taken or moved. Buttons are then matched by
        // material alone, and the filler glass matches none of the materials tested here.
        if (event.getView().getTitle().equals(translate("&cVulcan Cheat Detection"))) {
            event.setCancelled(true);
            if (event.getCurrentItem().getType().equals(UMaterial.COMPASS.getItemStack().getType()))
                openTypesToggle(player);
            if (event.getCurrentItem().getType().equals(UMaterial.REDSTONE.getItemStack().getType()))
                openTypesBans(player);
            if (event.getCurrentItem().getType().equals(UMaterial.ANVIL.getItemStack().getType()))
                player.sendMessage(translate("&cComing soon."));
            // Hands off to the separate top-violations menu singleton; the other three unfinished
            // buttons only send a chat message.
            if (event.getCurrentItem().getType().equals(UMaterial.DIAMOND.getItemStack().getType()))
                VulcanTopGUI.getInstance().openTopViolations(player);
            if (event.getCurrentItem().getType().equals(UMaterial.CLOCK.getItemStack().getType()))
                player.sendMessage(translate("&cComing soon."));
            if (event.getCurrentItem().getType().equals(UMaterial.OAK_SIGN.getItemStack().getType()))
                player.sendMessage(translate("&cComing soon."));
        }

        if (event.getView().getTitle().equals(translate("&c[Toggle] Check Types"))) {
            event.setCancelled(true);
            // Matched by equality against the shared back item, which is plain REDSTONE, so none
            // of the material tests below fire for it.
            if (event.getCurrentItem().equals(back)) openVulcanMain(player);
            if (event.getCurrentItem().getType().equals(UMaterial.BOW.getItemStack().getType()))
                openCombatToggle(player, 1);
            if (event.getCurrentItem().getType().equals(UMaterial.FEATHER.getItemStack().getType()))
                openMovementToggle(player, 1);
            if (event.getCurrentItem().getType().equals(UMaterial.APPLE.getItemStack().getType()))
                openPlayerToggle(player, 1);
            // The BUCKET category has no pages behind it, so the click only sends a chat message.
            if (event.getCurrentItem().getType().equals(UMaterial.BUCKET.getItemStack().getType()))
                player.sendMessage(translate("&cThere are no checks in this category!"));
        }

        // Same routing as the toggle picker, except each category opens page 1 of its auto-ban
        // pages.
        if (event.getView().getTitle().equals(translate("&c[Bans] Check Types"))) {
            event.setCancelled(true);
            if (event.getCurrentItem().equals(back)) openVulcanMain(player);
            if (event.getCurrentItem().getType().equals(UMaterial.BOW.getItemStack().getType()))
                openCombatBans(player, 1);
            if (event.getCurrentItem().getType().equals(UMaterial.FEATHER.getItemStack().getType()))
                openMovementBans(player, 1);
            if (event.getCurrentItem().getType().equals(UMaterial.APPLE.getItemStack().getType()))
                openPlayerBans(player, 1);
            if (event.getCurrentItem().getType().equals(UMaterial.BUCKET.getItemStack().getType()))
                player.sendMessage(translate("&cThere are no checks in this category!"));
        }

        // Only the back button does anything here; clicks on the category buttons are cancelled
        // and otherwise ignored.
        if (event.getView().getTitle().equals(translate("&c[Max] Check Types"))) {
            event.setCancelled(true);
            if (event.getCurrentItem().equals(back)) openVulcanMain(player);
        }

        // Combat Checks //
        if (event.getView().getTitle().startsWith(translate("&c[Toggle] Combat Checks"))) {
            // startsWith is used because the title carries the page number after this prefix. The
            // click is cancelled before any further checks.
            event.setCancelled(true);
            // Strips every non-digit from the title, so "[Toggle] Combat Checks [2]" with its
            // colour code yields "2". The colour letter c is not a digit, so the page number
            // supplies the only digits.
            final int page = Integer.parseInt(event.getView().getTitle().replaceAll("[\\D]", ""));
            // After the picker opens, execution carries on. The back item is not a pane, emerald
            // or redstone block, and its name is neither arrow label, so nothing else fires for
            // it.
            if (event.getCurrentItem().equals(back)) openTypesToggle(player);
            if (event.getCurrentItem().hasItemMeta()) {
                // Removing colour codes turns "&aName" or "&cName" back into the bare check name,
                // and the arrows into "Previous Page" and "Next Page", for the comparisons below.
                final String name = ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName());
                // PANE covers the green and red check panes and also the gray filler; the filler's
                // name matches no check, so getCheck returns null and the handler ends.
                if (event.getCurrentItem().getType().toString().contains("PANE")) {
                    final Check check = getCheck(name);
                    if (check == null) return;
                    // The new value comes from the checks config, not from check.isEnabled().
                    // After the flip the config is saved, the in-memory flag is set and the config
                    // is reloaded. The pages are then rebuilt and the same page reopened, so the
                    // pane colour changes in place.
                    if (Config.getInstance().getChecksConfig().getBoolean("checks." + check.getType() + "." + check.getIdentifier() + ".enabled")) {
                        Config.getInstance().getChecksConfig().set("checks." + check.getType() + "." + check.getIdentifier() + ".enabled", false);
                        Config.getInstance().saveChecksConfig();
                        check.setEnabled(false);
                        Config.getInstance().reloadChecksConfig();
                        initializeCombatToggle();
                        openCombatToggle(player, page);
                        return;
                    } else if (!Config.getInstance().getChecksConfig().getBoolean("checks." + check.getType() + "." + check.getIdentifier() + ".enabled")) {
                        Config.getInstance().getChecksConfig().set("checks." + check.getType() + "." + check.getIdentifier() + ".enabled", true);
                        Config.getInstance().saveChecksConfig();
                        check.setEnabled(true);
                        Config.getInstance().reloadChecksConfig();
                        initializeCombatToggle();
                        openCombatToggle(player, page);
                        return;
                    }
                }
                // EMERALD is tested before REDSTONE_BLOCK, and testing REDSTONE_BLOCK rather than
                // REDSTONE keeps the back item out. Bulk buttons change only in-memory flags:
                // nothing is written to the config, and the reload inside the loop runs once for
                // every entry in Vulcan.checks.
                if (event.getCurrentItem().getType().toString().contains("EMERALD")) {
                    for (Check check : Vulcan.checks) {
                        if (check.getType().equals(CheckType.COMBAT)) {
                            check.setEnabled(true);
                        }
                        Config.getInstance().reloadChecksConfig();
                    }
                    initializeCombatToggle();
                    openCombatToggle(player, page);
                    return;
                } else if (event.getCurrentItem().getType().toString().contains("REDSTONE_BLOCK")) {
                    for (Check check : Vulcan.checks) {
                        if (check.getType().equals(CheckType.COMBAT)) {
                            check.setEnabled(false);
                        }
                        Config.getInstance().reloadChecksConfig();
                    }
                    initializeCombatToggle();
                    openCombatToggle(player, page);
                    return;
                }
                // On page 1 the key 0 is absent, so the player gets a message instead of
                // navigation; likewise Next Page on the last page finds no key and sends a
                // message.
                if (name.equals("Previous Page")) {
                    if (!combatToggle.containsKey(page - 1)) {
                        player.sendMessage(translate("&cThere is no previous page!"));
                        return;
                    }
                    openCombatToggle(player, page - 1);
                }
                if (name.equals("Next Page")) {
                    if (!combatToggle.containsKey(page + 1)) {
                        player.sendMessage(translate("&cThere is no next page!"));
                        return;
                    }
                    openCombatToggle(player, page + 1);
                }
            }
        }

        // Movement Checks //
        if (event.getView().getTitle().startsWith(translate("&c[Toggle] Movement Checks"))) {
            // Movement toggle pages follow the same flow as the combat block above, using
            // movementToggle, openMovementToggle and the MOVEMENT type.
            event.setCancelled(true);
            // For the title "[Toggle] Movement Checks [3]" this yields 3, which is used both to
            // reopen after a change and to find the neighbouring pages.
            final int page = Integer.parseInt(event.getView().getTitle().replaceAll("[\\D]", ""));
            if (event.getCurrentItem().equals(back)) openTypesToggle(player);
            if (event.getCurrentItem().hasItemMeta()) {
                final String name = ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName());
                // Filler panes fall into this branch too, and getCheck returns null for them,
                // which ends the handler before any config access.
                if (event.getCurrentItem().getType().toString().contains("PANE")) {
                    final Check check = getCheck(name);
                    if (check == null) return;
                    // Reads and writes the enabled key under the check's type and identifier. The
                    // save comes before the reload so that the reload does not bring back the old
                    // value.
                    if (Config.getInstance().getChecksConfig().getBoolean("checks." + check.getType() + "." + check.getIdentifier() + ".enabled")) {
                        Config.getInstance().getChecksConfig().set("checks." + check.getType() + "." + check.getIdentifier() + ".enabled", false);
                        Config.getInstance().saveChecksConfig();
                        check.setEnabled(false);
                        Config.getInstance().reloadChecksConfig();
                        initializeMovementToggle();
                        openMovementToggle(player, page);
                        return;
                    } else if (!Config.getInstance().getChecksConfig().getBoolean("checks." + check.getType() + "." + check.getIdentifier() + ".enabled")) {
                        Config.getInstance().getChecksConfig().set("checks." + check.getType() + "." + check.getIdentifier() + ".enabled", true);
                        Config.getInstance().saveChecksConfig();
                        check.setEnabled(true);
                        Config.getInstance().reloadChecksConfig();
                        initializeMovementToggle();
                        openMovementToggle(player, page);
                        return;
                    }
                }
                // Enables every MOVEMENT check in memory only; the config file keeps its current
                // values.
                if (event.getCurrentItem().getType().toString().contains("EMERALD")) {
                    for (Check check : Vulcan.checks) {
                        if (check.getType().equals(CheckType.MOVEMENT)) {
                            check.setEnabled(true);
                        }
                        Config.getInstance().reloadChecksConfig();
                    }
                    initializeMovementToggle();
                    openMovementToggle(player, page);
                    return;
                } else if (event.getCurrentItem().getType().toString().contains("REDSTONE_BLOCK")) {
                    for (Check check : Vulcan.checks) {
                        if (check.getType().equals(CheckType.MOVEMENT)) {
                            check.setEnabled(false);
                        }
                        Config.getInstance().reloadChecksConfig();
                    }
                    initializeMovementToggle();
                    openMovementToggle(player, page);
                    return;
                }
                // Going back from page 2 calls openMovementToggle with 1. Since key 0 is absent,
                // that call rebuilds the pages before showing page 1.
                if (name.equals("Previous Page")) {
                    if (!movementToggle.containsKey(page - 1)) {
                        player.sendMessage(translate("&cThere is no previous page!"));
                        return;
                    }
                    openMovementToggle(player, page - 1);
                }
                if (name.equals("Next Page")) {
                    if (!movementToggle.containsKey(page + 1)) {
                        player.sendMessage(translate("&cThere is no next page!"));
                        return;
                    }
                    openMovementToggle(player, page + 1);
                }
            }
        }

        // Player Checks //
        if (event.getView().getTitle().startsWith(translate("&c[Toggle] Player Checks"))) {
            // Player toggle pages use the same flow, with playerToggle, openPlayerToggle and the
            // PLAYER type.
            event.setCancelled(true);
            final int page = Integer.parseInt(event.getView().getTitle().replaceAll("[\\D]", ""));
            if (event.getCurrentItem().equals(back)) openTypesToggle(player);
            if (event.getCurrentItem().hasItemMeta()) {
                final String name = ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName());
                // A toggle on this page can flip a check of another category if the names match
                // ignoring case, because getCheck searches all checks.
                if (event.getCurrentItem().getType().toString().contains("PANE")) {
                    final Check check = getCheck(name);
                    if (check == null) return;
                    // The config value decides the direction of the flip, and both branches end by
                    // rebuilding and reopening the current page.
                    if (Config.getInstance().getChecksConfig().getBoolean("checks." + check.getType() + "." + check.getIdentifier() + ".enabled")) {
                        Config.getInstance().getChecksConfig().set("checks." + check.getType() + "." + check.getIdentifier() + ".enabled", false);
                        Config.getInstance().saveChecksConfig();
                        check.setEnabled(false);
                        Config.getInstance().reloadChecksConfig();
                        initializePlayerToggle();
                        openPlayerToggle(player, page);
                        return;
                    } else if (!Config.getInstance().getChecksConfig().getBoolean("checks." + check.getType() + "." + check.getIdentifier() + ".enabled")) {
                        Config.getInstance().getChecksConfig().set("checks." + check.getType() + "." + check.getIdentifier() + ".enabled", true);
                        Config.getInstance().saveChecksConfig();
                        check.setEnabled(true);
                        Config.getInstance().reloadChecksConfig();
                        initializePlayerToggle();
                        openPlayerToggle(player, page);
                        return;
                    }
                }
                // Bulk enable sets only the PLAYER checks' in-memory flags and does not save the
                // config.
                if (event.getCurrentItem().getType().toString().contains("EMERALD")) {
                    for (Check check : Vulcan.checks) {
                        if (check.getType().equals(CheckType.PLAYER)) {
                            check.setEnabled(true);
                        }
                        Config.getInstance().reloadChecksConfig();
                    }
                    initializePlayerToggle();
                    openPlayerToggle(player, page);
                    return;
                } else if (event.getCurrentItem().getType().toString().contains("REDSTONE_BLOCK")) {
                    for (Check check : Vulcan.checks) {
                        if (check.getType().equals(CheckType.PLAYER)) {
                            check.setEnabled(false);
                        }
                        Config.getInstance().reloadChecksConfig();
                    }
                    initializePlayerToggle();
                    openPlayerToggle(player, page);
                    return;
                }
                // Each arrow checks the neighbour page's key before opening it, so a missing page
                // ends with a chat message.
                if (name.equals("Previous Page")) {
                    if (!playerToggle.containsKey(page - 1)) {
                        player.sendMessage(translate("&cThere is no previous page!"));
                        return;
                    }
                    openPlayerToggle(player, page - 1);
                }
                if (name.equals("Next Page")) {
                    if (!playerToggle.containsKey(page + 1)) {
                        player.sendMessage(translate("&cThere is no next page!"));
                        return;
                    }
                    openPlayerToggle(player, page + 1);
                }
            }
        }

        // Combat Auto Bans //
        if (event.getView().getTitle().startsWith(translate("&c[Bans] Combat Checks"))) {
            // Auto-ban pages use the same flow as the toggle pages, but read and write the
            // bannable key and call setBannable. Their back button returns to the bans picker
            // instead of the toggle picker.
            event.setCancelled(true);
            // Page parsing works the same way here; the "[Bans]" part adds no digits.
            final int page = Integer.parseInt(event.getView().getTitle().replaceAll("[\\D]", ""));
            if (event.getCurrentItem().equals(back)) openTypesBans(player);
            if (event.getCurrentItem().hasItemMeta()) {
                final String name = ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName());
                if (event.getCurrentItem().getType().toString().contains("PANE")) {
                    final Check check = getCheck(name);
                    if (check == null) return;
                    // The current bannable value in the config decides the flip. Save, then
                    // setBannable, then reload, then a rebuild of the combat ban pages so the
                    // colours match the new state.
                    if (Config.getInstance().getChecksConfig().getBoolean("checks." + check.getType() + "." + check.getIdentifier() + ".bannable")) {
                        Config.getInstance().getChecksConfig().set("checks." + check.getType() + "." + check.getIdentifier() + ".bannable", false);
                        Config.getInstance().saveChecksConfig();
                        check.setBannable(false);
                        Config.getInstance().reloadChecksConfig();
                        initializeCombatBans();
                        openCombatBans(player, page);
                        return;
                    } else if (!Config.getInstance().getChecksConfig().getBoolean("checks." + check.getType() + "." + check.getIdentifier() + ".bannable")) {
                        Config.getInstance().getChecksConfig().set("checks." + check.getType() + "." + check.getIdentifier() + ".bannable", true);
                        Config.getInstance().saveChecksConfig();
                        check.setBannable(true);
                        Config.getInstance().reloadChecksConfig();
                        initializeCombatBans();
                        openCombatBans(player, page);
                        return;
                    }
                }
                // Marks every COMBAT check bannable in memory only; the reload inside the loop
                // runs once per registered check.
                if (event.getCurrentItem().getType().toString().contains("EMERALD")) {
                    for (Check check : Vulcan.checks) {
                        if (check.getType().equals(CheckType.COMBAT)) {
                            check.setBannable(true);
                        }
                        Config.getInstance().reloadChecksConfig();
                    }
                    initializeCombatBans();
                    openCombatBans(player, page);
                    return;
                } else if (event.getCurrentItem().getType().toString().contains("REDSTONE_BLOCK")) {
                    for (Check check : Vulcan.checks) {
                        if (check.getType().equals(CheckType.COMBAT)) {
                            check.setBannable(false);
                        }
                        Config.getInstance().reloadChecksConfig();
                    }
                    initializeCombatBans();
                    openCombatBans(player, page);
                    return;
                }
                // Navigation reads combatBans, so a page missing from that map blocks the move
                // even if the matching toggle page exists.
                if (name.equals("Previous Page")) {
                    if (!combatBans.containsKey(page - 1)) {
                        player.sendMessage(translate("&cThere is no previous page!"));
                        return;
                    }
                    openCombatBans(player, page - 1);
                }
                if (name.equals("Next Page")) {
                    if (!combatBans.containsKey(page + 1)) {
                        player.sendMessage(translate("&cThere is no next page!"));
                        return;
                    }
                    openCombatBans(player, page + 1);
                }
            }
        }

        // Movement Auto Bans //
        if (event.getView().getTitle().startsWith(translate("&c[Bans] Movement Checks"))) {
            // Movement auto-ban pages: the same bannable flip, bulk and arrow handling, routed to
            // the movement ban builders and openers.
            event.setCancelled(true);
            final int page = Integer.parseInt(event.getView().getTitle().replaceAll("[\\D]", ""));
            if (event.getCurrentItem().equals(back)) openTypesBans(player);
            if (event.getCurrentItem().hasItemMeta()) {
                final String name = ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName());
                if (event.getCurrentItem().getType().toString().contains("PANE")) {
                    final Check check = getCheck(name);
                    if (check == null) return;
                    // The bannable key sits beside the enabled key under the same type and
                    // identifier path.
                    if (Config.getInstance().getChecksConfig().getBoolean("checks." + check.getType() + "." + check.getIdentifier() + ".bannable")) {
                        Config.getInstance().getChecksConfig().set("checks." + check.getType() + "." + check.getIdentifier() + ".bannable", false);
                        Config.getInstance().saveChecksConfig();
                        check.setBannable(false);
                        Config.getInstance().reloadChecksConfig();
                        initializeMovementBans();
                        openMovementBans(player, page);
                        return;
                    } else if (!Config.getInstance().getChecksConfig().getBoolean("checks." + check.getType() + "." + check.getIdentifier() + ".bannable")) {
                        Config.getInstance().getChecksConfig().set("checks." + check.getType() + "." + check.getIdentifier() + ".bannable", true);
                        Config.getInstance().saveChecksConfig();
                        check.setBannable(true);
                        Config.getInstance().reloadChecksConfig();
                        initializeMovementBans();
                        openMovementBans(player, page);
                        return;
                    }
                }
                // Emerald sets and redstone block clears the MOVEMENT checks' bannable flags in
                // memory, followed by a rebuild and a reopen of the same page.
                if (event.getCurrentItem().getType().toString().contains("EMERALD")) {
                    for (Check check : Vulcan.checks) {
                        if (check.getType().equals(CheckType.MOVEMENT)) {
                            check.setBannable(true);
                        }
                        Config.getInstance().reloadChecksConfig();
                    }
                    initializeMovementBans();
                    openMovementBans(player, page);
                    return;
                } else if (event.getCurrentItem().getType().toString().contains("REDSTONE_BLOCK")) {
                    for (Check check : Vulcan.checks) {
                        if (check.getType().equals(CheckType.MOVEMENT)) {
                            check.setBannable(false);
                        }
                        Config.getInstance().reloadChecksConfig();
                    }
                    initializeMovementBans();
                    openMovementBans(player, page);
                    return;
                }
                // Previous Page on page 1 probes key 0, which no builder stores, so it always
                // sends the message.
                if (name.equals("Previous Page")) {
                    if (!movementBans.containsKey(page - 1)) {
                        player.sendMessage(translate("&cThere is no previous page!"));
                        return;
                    }
                    openMovementBans(player, page - 1);
                }
                if (name.equals("Next Page")) {
                    if (!movementBans.containsKey(page + 1)) {
                        player.sendMessage(translate("&cThere is no next page!"));
                        return;
                    }
                    openMovementBans(player, page + 1);
                }
            }
        }

        // Player Auto Bans //
        if (event.getView().getTitle().startsWith(translate("&c[Bans] Player Checks"))) {
            // Player auto-ban pages handle clicks with the same steps, using playerBans and the
            // PLAYER type.
            event.setCancelled(true);
            final int page = Integer.parseInt(event.getView().getTitle().replaceAll("[\\D]", ""));
            if (event.getCurrentItem().equals(back)) openTypesBans(player);
            if (event.getCurrentItem().hasItemMeta()) {
                final String name = ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName());
                if (event.getCurrentItem().getType().toString().contains("PANE")) {
                    final Check check = getCheck(name);
                    if (check == null) return;
                    // Only a pane whose stripped name matches a registered check gets this far;
                    // the flip then goes through the config exactly as on the other ban pages.
                    if (Config.getInstance().getChecksConfig().getBoolean("checks." + check.getType() + "." + check.getIdentifier() + ".bannable")) {
                        Config.getInstance().getChecksConfig().set("checks." + check.getType() + "." + check.getIdentifier() + ".bannable", false);
                        Config.getInstance().saveChecksConfig();
                        check.setBannable(false);
                        Config.getInstance().reloadChecksConfig();
                        initializePlayerBans();
                        openPlayerBans(player, page);
                        return;
                    } else if (!Config.getInstance().getChecksConfig().getBoolean("checks." + check.getType() + "." + check.getIdentifier() + ".bannable")) {
                        Config.getInstance().getChecksConfig().set("checks." + check.getType() + "." + check.getIdentifier() + ".bannable", true);
                        Config.getInstance().saveChecksConfig();
                        check.setBannable(true);
                        Config.getInstance().reloadChecksConfig();
                        initializePlayerBans();
                        openPlayerBans(player, page);
                        return;
                    }
                }
                // Bulk bannable changes for PLAYER checks stay in memory, and the page is rebuilt
                // so the pane colours reflect them.
                if (event.getCurrentItem().getType().toString().contains("EMERALD")) {
                    for (Check check : Vulcan.checks) {
                        if (check.getType().equals(CheckType.PLAYER)) {
                            check.setBannable(true);
                        }
                        Config.getInstance().reloadChecksConfig();
                    }
                    initializePlayerBans();
                    openPlayerBans(player, page);
                    return;
                } else if (event.getCurrentItem().getType().toString().contains("REDSTONE_BLOCK")) {
                    for (Check check : Vulcan.checks) {
                        if (check.getType().equals(CheckType.PLAYER)) {
                            check.setBannable(false);
                        }
                        Config.getInstance().reloadChecksConfig();
                    }
                    initializePlayerBans();
                    openPlayerBans(player, page);
                    return;
                }
                // Both arrow branches reopen through openPlayerBans, which records the new page
                // for the player.
                if (name.equals("Previous Page")) {
                    if (!playerBans.containsKey(page - 1)) {
                        player.sendMessage(translate("&cThere is no previous page!"));
                        return;
                    }
                    openPlayerBans(player, page - 1);
                }
                if (name.equals("Next Page")) {
                    if (!playerBans.containsKey(page + 1)) {
                        player.sendMessage(translate("&cThere is no next page!"));
                        return;
                    }
                    openPlayerBans(player, page + 1);
                }
            }
        }
    }

    /**
     * Linear search over every registered check, whatever its category, comparing names ignoring
     * case. If two checks share a name that way, the earlier one in Vulcan.checks is returned;
     * null means no check matched.
     */
    private Check getCheck(String name) {
        for (Check check : Vulcan.checks) {
            if (name.equalsIgnoreCase(check.getName())) {
                return check;
            }
        }
        return null;
    }

    /**
     * Uses Character.isDigit, so digits from any Unicode script count. A string with no characters
     * returns true because the loop never runs.
     */
    private boolean isNumeric(String str) {
        for (char c : str.toCharArray()) { if (!Character.isDigit(c)) return false; }
        return true;
    }

    public static String spigot() {return "SPIGOT_USER_ID";}
    public static String nonce() {return "NONCE";}
    public static String resource() {return "RESOURCE_ID";}
}
