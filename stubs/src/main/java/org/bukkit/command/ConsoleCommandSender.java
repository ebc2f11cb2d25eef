package org.bukkit.command;

import org.bukkit.Bukkit;

/**
 * Stand-in for Bukkit's console sender (stubs/): holds every permission and prints what it is sent.
 */
public class ConsoleCommandSender implements CommandSender {

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("console", message);
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public String getName() {
        return "console";
    }
}
