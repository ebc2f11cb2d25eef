package me.frep.vulcan.commands;

import me.frep.vulcan.Vulcan;
import me.frep.vulcan.utilities.UtilColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /alerts: a staff player turns the alerts of flagged players on or off for themself.
 */
public class AlertsCommand implements CommandExecutor {

    private final String prefix = UtilColor.translate(Vulcan.instance.getConfig().getString("prefix"));

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender.hasPermission("vulcan.alerts"))) {
            sender.sendMessage(UtilColor.translate(prefix + " &cNo permission."));
            return true;
        }
        if (!(sender instanceof Player)) {
            sender.sendMessage(UtilColor.translate(prefix + " &cOnly players can receive alerts!"));
            return true;
        }
        final Player player = (Player) sender;
        // The list may hold a player more than once (join adds without looking), so all go.
        if (Vulcan.alertsEnabled.removeIf(staff -> staff.getUniqueId().equals(player.getUniqueId()))) {
            sender.sendMessage(UtilColor.translate(prefix + " &7Alerts &cdisabled&7."));
        } else {
            Vulcan.alertsEnabled.add(player);
            sender.sendMessage(UtilColor.translate(prefix + " &7Alerts &aenabled&7."));
        }
        return true;
    }
}
