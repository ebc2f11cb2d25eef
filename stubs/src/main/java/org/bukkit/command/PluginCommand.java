package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's PluginCommand (stubs/): a plugin.yml command that runs its executor.
 */
public class PluginCommand extends Command {

    private final Plugin owner;
    private final List<String> aliases;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, String permission, List<String> aliases, Plugin owner) {
        super(name, usage, permission);
        this.aliases = aliases;
        this.owner = owner;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public Plugin getPlugin() {
        return owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // With no executor this gives false, unlike Bukkit, which falls back to the owning
        // plug-in's onCommand.
        if (executor == null) {
            return false;
        }
        return executor.onCommand(sender, this, label, args);
    }
}
