package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for Bukkit's Server (stubs/, not a Minecraft server): holds the worlds, entities, plug-in
 * manager, scheduler and console of the stand-in host, and prints every message it delivers as one
 * line naming its receiver, colour codes stripped.
 */
public class Server {

    private final String minecraftVersion;
    private final Consumer<String> out;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    /** Start times of the recent ticks, oldest first, at most fifteen minutes' worth. */
    private final LinkedList<Long> tickTimes = new LinkedList<>();
    private final AtomicInteger errors = new AtomicInteger();

    public Server(String minecraftVersion, Consumer<String> out) {
        this.minecraftVersion = minecraftVersion;
        this.out = out;
        getWorld("world");
    }

    /** The running Minecraft version, such as 1_16_5. */
    public String getMinecraftVersion() {
        return minecraftVersion;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** The world of that name, made flat with ground at y 64 when it does not exist yet. */
    public World getWorld(String name) {
        World world = worlds.get(name);
        if (world == null) {
            world = new World(name, 64);
            worlds.put(name, world);
        }
        return world;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public Collection<? extends Player> getOnlinePlayers() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player) {
                players.add((Player) entity);
            }
        }
        return players;
    }

    public Player getPlayer(UUID id) {
        for (Player player : getOnlinePlayers()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    public Player getPlayerExact(String name) {
        for (Player player : getOnlinePlayers()) {
            if (player.getName().equals(name)) {
                return player;
            }
        }
        return null;
    }

    /** Runs a command line as a plug-in asks it to, and prints it first. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        print("dispatch " + sender.getName(), commandLine);
        return runCommand(sender, commandLine);
    }

    /**
     * Looks the command up among the plug-in commands, checks its permission and runs its
     * executor. Other commands belong to the game itself, which this host does not run.
     */
    public boolean runCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().replaceFirst("^/", "").split(" +");
        PluginCommand command = pluginManager.getCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        if (command.getPermission() != null && !sender.hasPermission(command.getPermission())) {
            sender.sendMessage(ChatColor.COLOR_CHAR + "cI'm sorry, but you do not have permission to perform this command.");
            return true;
        }
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        if (!command.execute(sender, parts[0], args) && command.getUsage() != null) {
            sender.sendMessage(command.getUsage().replace("<command>", parts[0]));
        }
        return true;
    }

    public int broadcastMessage(String message) {
        print("broadcast", message);
        return getOnlinePlayers().size();
    }

    /** Prints a message as the receiver would see it: one line a message line, without colours. */
    public void print(String receiver, String message) {
        for (String line : String.valueOf(message).split("\n")) {
            out.accept("[" + receiver + "] " + ChatColor.stripColor(line));
        }
    }

    /** Reports a plug-in failure as a server logs it, and counts it. */
    public void reportError(String what, Throwable error) {
        errors.incrementAndGet();
        print("error", what + ": " + error);
        error.printStackTrace();
    }

    /** How many plug-in failures were reported. */
    public int getErrorCount() {
        return errors.get();
    }

    /** One server tick: due tasks run, and the tick's time is kept for the TPS. */
    public void tick() {
        synchronized (tickTimes) {
            tickTimes.addLast(System.nanoTime());
            if (tickTimes.size() > 18000) {
                tickTimes.removeFirst();
            }
        }
        scheduler.tick();
    }

    /** Ticks a second over the last {@code ticks} ticks, 20 at most, as a server never runs ahead. */
    public double getTPS(int ticks) {
        synchronized (tickTimes) {
            if (tickTimes.size() < 2) {
                return 20.0;
            }
            int count = Math.min(ticks, tickTimes.size());
            long first = tickTimes.get(tickTimes.size() - count);
            long seconds = System.nanoTime() - first;
            return Math.min(20.0, (count - 1) / (seconds / 1.0E9));
        }
    }
}
