package org.bukkit.command;

/**
 * Stand-in for Bukkit's Command (stubs/): a command as plugin.yml declares it.
 */
public abstract class Command {

    private final String name;
    private final String usage;
    private final String permission;

    /**
     * Unlike Bukkit's constructors, this one takes a permission and no description or aliases.
     */
    protected Command(String name, String usage, String permission) {
        this.name = name;
        this.usage = usage;
        this.permission = permission;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public String getPermission() {
        return permission;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
