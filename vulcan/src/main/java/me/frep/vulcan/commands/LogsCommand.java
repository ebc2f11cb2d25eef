/*
 * Answers /logs by reading violations.txt in the plugin's data folder and keeping each line that
 * contains the given name. It then sends one ten-entry page of those matches between two copies of
 * a configured header. It needs exactly two arguments, a name and a page number.
 */
package me.frep.vulcan.commands;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import me.frep.vulcan.Vulcan;
import me.frep.vulcan.utilities.UtilColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class LogsCommand implements CommandExecutor {
    /**
     * These strings are read from the config and color-translated once, when the executor is
     * built, so later config changes don't reach an existing instance.
     */
    private final String headerFooter = UtilColor.translate(Vulcan.instance.getConfig().getString("logs-command.header-footer"));
    private final String logsColor = UtilColor.translate(Vulcan.instance.getConfig().getString("logs-command.color"));
    private final String prefix = UtilColor.translate(Vulcan.instance.getConfig().getString("prefix"));

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender.hasPermission("vulcan.logs"))) {
            sender.sendMessage(UtilColor.translate(prefix + "&cNo permission."));
            return true;
        } else if (args.length != 2) {
            sender.sendMessage(UtilColor.translate(prefix + " &cUsage: /logs (name) (page)"));
            return true;
        }
        String search = args[0];
        int page;
        try {
            // A non-numeric page such as "two" throws here and gets the same usage message as a
            // wrong argument count.
            page = Integer.parseInt(args[1]);
        } catch (NumberFormatException ex) {
            sender.sendMessage(UtilColor.translate(prefix + " &cUsage: /logs (name) (page)"));
            return true;
        }
        String path = Vulcan.instance.getDataFolder() + "/violations.txt";
        File file = new File(path);
        if (!(file.exists())) {
            sender.sendMessage(UtilColor.translate(prefix + " &cThere is no violations file!"));
            return true;
        }
        try {
            List<String> logs = new ArrayList<>();
            Scanner scan = new Scanner(file);
            while (scan.hasNext()) {
                String line = scan.nextLine();
                // This is a case-sensitive substring test on the whole line, so a name inside a
                // longer name also matches.
                if (line.contains(search)) {
                    logs.add(line);
                }
            }
            scan.close();
            if (logs.isEmpty()) {
                sender.sendMessage(UtilColor.translate(prefix + " &cThere were no logs for " + search + "!"));
                return true;
            }
            sender.sendMessage(UtilColor.translate(headerFooter.replaceAll("%page%", Integer.toString(page))));
            int showing = 10;
            // Pages start at 1 and hold ten entries each, so page 2 shows matches 10 to 19;
            // indexes outside the list are skipped.
            for (int i = (page - 1) * showing; i < page * showing; i++) {
                if (i >= 0 && i < logs.size()) {
                    String log = logs.get(i);
                    // Only the text before the first "failed" is shown, so "Steve failed Speed"
                    // displays as "Steve "; a line without that word is shown whole.
                    String[] split = log.split("failed");
                    sender.sendMessage(UtilColor.translate("&r"));
                    sender.sendMessage(UtilColor.translate(logsColor + split[0]));
                }
            }
            sender.sendMessage(UtilColor.translate(headerFooter.replaceAll("%page%", Integer.toString(page))));
            // With 25 matches, page 4 starts at index 30, past the end, so the empty header and
            // footer are followed by this notice.
            if ((page - 1) * showing >= logs.size()) {
                sender.sendMessage(UtilColor.translate(prefix + " &cThere is no page " + page + " for " + search + "!"));
                return true;
            }
        } catch (FileNotFoundException ex) {
            // This is reached only if the file disappears after the exists check, and the sender
            // then gets no reply.
            ex.printStackTrace();
            return true;
        }
        return true;
    }
}
