package org.bukkit.event;

/**
 * Stand-in for Bukkit's HandlerList (stubs/): events declare one as Bukkit asks, while the
 * stand-in plug-in manager keeps the registered handlers itself.
 */
public class HandlerList {
}
