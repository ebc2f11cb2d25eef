/*
 * Runs a ban wave over the entries in the jday-pending file, then reports how many entries are
 * still pending. For each pending key, executeBanWave dispatches every configured command as
 * console and broadcasts every configured line, with %player% replaced by the stored name. It
 * copies the entry's fields into jday-banned under the same key, and clears the pending section
 * only after all entries are handled. getAmountToBan counts the top-level pending keys and returns
 * 0 when that section is absent.
 */
package me.frep.vulcan.jday;

import java.util.List;

import me.frep.vulcan.Vulcan;
import me.frep.vulcan.utilities.UtilColor;
import me.frep.vulcan.utilities.UtilConfig;

import org.bukkit.Bukkit;

public class JDay {

    public static void executeBanWave() {
        final UtilConfig f = new UtilConfig("jday-pending");
        final UtilConfig f2 = new UtilConfig("jday-banned");
        final List<String> commands = Vulcan.instance.getConfig().getStringList("judgement-day.commands");
        final List<String> broadcast = Vulcan.instance.getConfig().getStringList("judgement-day.broadcast");
        for (String s : f.getConfigFile().getConfigurationSection("PendingUsers").getKeys(false)) {
            final String name = f.getConfigFile().getString("PendingUsers." + s + ".Name");
            final String uuid = f.getConfigFile().getString("PendingUsers." + s + ".UUID");
            final String reason = f.getConfigFile().getString("PendingUsers." + s + ".Reason");
            final String executor = f.getConfigFile().getString("PendingUsers." + s + ".ExecutedBy");
            final String online = f.getConfigFile().getString("PendingUsers." + s + ".wasOnline");
            final String date = f.getConfigFile().getString("PendingUsers." + s + ".Date");
            for (String command : commands) {
                // replaceAll treats "%player%" as a regular expression, and it matches literally
                // because it has no special characters.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll("%player%", name));
            }
            for (String s2 : broadcast) {
                Bukkit.broadcastMessage(UtilColor.translate(s2.replaceAll("%player%", name)));
            }
            // The banned entry keeps the pending key s, so a later wave with the same key
            // overwrites that banned entry.
            f2.getConfigFile().set("BannedUsers." + s + ".Name", name);
            f2.getConfigFile().set("BannedUsers." + s + ".UUID", uuid);
            f2.getConfigFile().set("BannedUsers." + s + ".Date", date);
            f2.getConfigFile().set("BannedUsers." + s + ".Reason", reason);
            f2.getConfigFile().set("BannedUsers." + s + ".ExecutedBy", executor);
            f2.getConfigFile().set("BannedUsers." + s + ".wasOnline", online);
            // Saved once per entry, so entries processed before a failure stay recorded in
            // jday-banned even though the pending section is not yet cleared.
            f2.saveConfigFile();
        }
        // Setting the section to null removes every pending entry at once, so a second call finds
        // nothing left to ban.
        f.getConfigFile().set("PendingUsers", null);
        f.saveConfigFile();
        Vulcan.instance.saveConfig();
    }

    public static int getAmountToBan() {
        final UtilConfig f = new UtilConfig("jday-pending");
        int amount = 0;
        if (f.getConfigFile().getConfigurationSection("PendingUsers") == null) {
            return amount;
        }
        // Only the direct children of PendingUsers count; with two keys under it, for example, the
        // loop returns 2.
        for (String s : f.getConfigFile().getConfigurationSection("PendingUsers").getKeys(false)) {
            amount++;
        }
        return amount;
    }

}
