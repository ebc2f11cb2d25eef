package org.bukkit.command;

/**
 * Stand-in for Bukkit's CommandSender (stubs/).
 */
public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String name);

    boolean isOp();

    String getName();
}
