/*
 * Handles the /vulcan admin command and picks a subcommand by its first argument: help text, the
 * GUI for players, a violation reset, a config reload, the configured punishment for a named
 * player, or the search/info usage line. Every path returns true, so Bukkit never sends its own
 * usage text.
 */
package me.frep.vulcan.commands;

import io.github.retrooper.packetevents.utils.server.ServerVersion;

import java.util.List;

import me.frep.vulcan.Vulcan;
import me.frep.vulcan.config.Config;
import me.frep.vulcan.gui.VulcanGUI;
import me.frep.vulcan.utilities.UtilColor;
import me.frep.vulcan.utilities.UtilServer;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class VulcanCommand implements CommandExecutor {
    private final String version = Vulcan.instance.getDescription().getVersion();
    private final String prefix = UtilColor.translate(Vulcan.instance.getConfig().getString("prefix"));

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender.hasPermission("vulcan.admin"))) {
            sender.sendMessage(UtilColor.translate("&cYou don't have permission to run this command!"));
            return true;
        }
        if (args.length == 0) {
            for (String message : Config.getInstance().getConfig().getStringList("vulcan-command.help-message")) {
                sender.sendMessage(UtilColor.translate(message).replaceAll("%version%", version));
            }
        } else if ((args.length == 1 && args[0].equalsIgnoreCase("gui") && sender instanceof Player || args.length == 1 && args[0].equalsIgnoreCase("menu") && sender instanceof Player)) {
            if (UtilServer.getServerVersion().equals(ServerVersion.v_1_7_10)) {
                sender.sendMessage(UtilColor.translate(prefix + " GUI currently unavailable on 1.7 servers!"));
                return true;
            }
            VulcanGUI.getInstance().openVulcanMain(((Player) sender));
        } else if (args.length == 1 && args[0].equalsIgnoreCase("reset")) {
            Vulcan.instance.reset();
            // Each player in alertsEnabled gets the reset message, with %prefix% replaced by the
            // raw prefix before color codes are translated.
            Vulcan.alertsEnabled.forEach(player -> player.sendMessage(UtilColor.translate(Vulcan.instance.getConfig().getString("violation-reset.message").replaceAll("%prefix%", Vulcan.getInstance().getConfig().getString("prefix")))));
        } else if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            // The checks config, the Config main config and the plugin config reload in turn; this
            // instance's prefix and version keep their construction-time values.
            Config.getInstance().reloadChecksConfig();
            Config.getInstance().reloadConfig();
            Vulcan.instance.reloadConfig();
            sender.sendMessage(UtilColor.translate(prefix + " &7You have successfully reloaded Vulcan!"));
        } else if (args[0].equalsIgnoreCase("ban")) {
            if (args.length == 1) {
                sender.sendMessage(UtilColor.translate(prefix + " &cUsage: /vulcan ban (player)"));
                return true;
            }
            String name = args[1];
            List<String> commands = Vulcan.instance.getConfig().getStringList("punishments.commands");
            List<String> broadcasts = Vulcan.instance.getConfig().getStringList("punishments.broadcast");
            for (String command2 : commands) {
                // Each punishment command runs as the console with %player% set to the given name,
                // with no online check, and the broadcasts follow.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), UtilColor.translate(command2.replaceAll("%player%", name)));
            }
            for (String message : broadcasts) {
                Bukkit.broadcastMessage(UtilColor.translate(message.replaceAll("%player%", name)));
            }
        } else if (args[0].equalsIgnoreCase("search") || args[0].equalsIgnoreCase("info")) {
            if (args.length == 1) {
                sender.sendMessage(UtilColor.translate(prefix + " &cUsage: /vulcan search (player) | /vulcan info (player)"));
                return true;
            }
        }
        return true;
    }
}
