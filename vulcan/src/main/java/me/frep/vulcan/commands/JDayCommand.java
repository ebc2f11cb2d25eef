/*
 * Handles the /jday command for holders of vulcan.admin. It picks an action from the first
 * argument: add queues a player, count reports how many are queued, and execute runs the wave. Any
 * other input gets the usage line. Queuing goes through add, which writes a numbered entry into
 * the jday-pending file. Both that number and the count come from JDay.getAmountToBan. So entries
 * stay distinct only while that count equals the highest number in use.
 */
package me.frep.vulcan.commands;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import me.frep.vulcan.Vulcan;
import me.frep.vulcan.jday.JDay;
import me.frep.vulcan.utilities.UtilColor;
import me.frep.vulcan.utilities.UtilConfig;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /jday: judgement day. Staff add players to the pending list, which the ban wave punishes all at
 * once and moves to the banned list.
 */
public class JDayCommand implements CommandExecutor {

    private final String prefix = UtilColor.translate(Vulcan.instance.getConfig().getString("prefix"));

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender.hasPermission("vulcan.admin"))) {
            sender.sendMessage(UtilColor.translate("&cYou don't have permission to run this command!"));
            return true;
        }
        if (args.length >= 2 && args[0].equalsIgnoreCase("add")) {
            // Every word after the name becomes the reason, joined with single spaces: /jday add x
            // kill aura gives the reason "kill aura". With no third word, the reason is Unfair
            // Advantage.
            add(sender, args[1], args.length > 2 ? String.join(" ", Arrays.copyOfRange(args, 2, args.length)) : "Unfair Advantage");
        } else if (args.length == 1 && args[0].equalsIgnoreCase("count")) {
            sender.sendMessage(UtilColor.translate(prefix + " &7There are &c" + JDay.getAmountToBan() + " &7players pending."));
        } else if (args.length == 1 && args[0].equalsIgnoreCase("execute")) {
            // The count is read before the wave runs, so the reply gives the number that was
            // pending when it ran.
            final int amount = JDay.getAmountToBan();
            // The wave reads the pending section without a null check, so an empty list never
            // reaches it.
            if (amount == 0) {
                sender.sendMessage(UtilColor.translate(prefix + " &cThere are no players pending!"));
                return true;
            }
            JDay.executeBanWave();
            sender.sendMessage(UtilColor.translate(prefix + " &7Judgement day has banned &c" + amount + " &7players."));
        } else {
            sender.sendMessage(UtilColor.translate(prefix + " &cUsage: /jday add (player) [reason] | /jday count | /jday execute"));
        }
        return true;
    }

    /**
     * Pending entries are only ever cleared all together, so the next number is free.
     */
    private void add(CommandSender sender, String name, String reason) {
        final UtilConfig pending = new UtilConfig("jday-pending");
        final Player target = Bukkit.getPlayerExact(name);
        // With 3 entries pending, the new one goes under PendingUsers.4.
        final String path = "PendingUsers." + (JDay.getAmountToBan() + 1);
        pending.getConfigFile().set(path + ".Name", name);
        // getPlayerExact finds only online players, so an offline name still gets an entry, with
        // UUID unknown and wasOnline false.
        pending.getConfigFile().set(path + ".UUID", target == null ? "unknown" : target.getUniqueId().toString());
        pending.getConfigFile().set(path + ".Reason", reason);
        pending.getConfigFile().set(path + ".ExecutedBy", sender.getName());
        // Stored as the text "true" or "false", not as a boolean.
        pending.getConfigFile().set(path + ".wasOnline", String.valueOf(target != null));
        pending.getConfigFile().set(path + ".Date", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
        // The sets above change only the loaded copy; nothing reaches the file until this save.
        pending.saveConfigFile();
        sender.sendMessage(UtilColor.translate(prefix + " &7Added &c" + name + " &7to judgement day."));
    }
}
