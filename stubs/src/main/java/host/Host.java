/*
 * Replays a plug-in against an imitated Bukkit server. load reads plugin.yml, builds the main
 * class through the given class loader, registers the commands and permission defaults, and calls
 * onLoad, then onEnable. execute splits each input line on whitespace and passes it to perform and
 * performFor. Client actions usually go to the PacketEvents listeners through receive when
 * PacketEvents is initialized, then change entities and worlds, with Bukkit events fired through
 * fire, whose cancel result decides whether the change happens. After each command, pump runs a
 * server tick once nextTick has passed, and wait sleeps toward that deadline so the scheduler
 * keeps ticking. The named map ties command-line names to players and spawned entities, and
 * keepAlives keeps each player's last keep-alive id, which keepalive answers with.
 */
package host;

import io.github.retrooper.packetevents.PacketEvents;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.event.impl.PacketSendEvent;
import io.github.retrooper.packetevents.packettype.PacketType;
import io.github.retrooper.packetevents.packetwrappers.NMSPacket;
import io.github.retrooper.packetevents.packetwrappers.in.blockdig.WrappedPacketInBlockDig.PlayerDigType;
import io.github.retrooper.packetevents.packetwrappers.in.clientcommand.WrappedPacketInClientCommand.ClientCommand;
import io.github.retrooper.packetevents.packetwrappers.in.entityaction.WrappedPacketInEntityAction.PlayerAction;
import io.github.retrooper.packetevents.packetwrappers.in.useentity.WrappedPacketInUseEntity.EntityUseAction;
import io.github.retrooper.packetevents.packetwrappers.out.transaction.WrappedPacketOutTransaction;
import io.github.retrooper.packetevents.utils.player.ClientVersion;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.spigotmc.event.entity.EntityDismountEvent;
import org.spigotmc.event.entity.EntityMountEvent;

/**
 * The stand-in host (stubs/, not a Minecraft server). It loads a plug-in jar as a Bukkit server
 * does (plugin.yml, onLoad, onEnable with the data folder plugins/&lt;name&gt;/), then plays one
 * command a line: what clients send (each packet goes to the PacketEvents listeners, then the host
 * does what a server does with it and fires the Bukkit events that follow), what the operator
 * does, and {@code wait}, during which the scheduler ticks. The command list is in the README.
 * Tests drive the same class through {@link #run(String...)}.
 */
public class Host {

    private final Server server;
    private final File workDir;
    private final int tickMillis;
    private final List<String> output = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Entity> named = new ConcurrentHashMap<>();
    private final Map<UUID, Long> keepAlives = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private JavaPlugin plugin;
    private long nextTick;
    private long ticks;

    /**
     * @param minecraftVersion the version the server runs as, such as 1_16_5 or 1_8_8
     * @param workDir          the server folder; plug-ins keep their data in plugins/ under it
     * @param tickMillis       the length of a tick, 50 ms on a real server
     * @param echo             where each output line is printed too, or null
     */
    public Host(String minecraftVersion, File workDir, int tickMillis, final PrintStream echo) {
        this.workDir = workDir;
        this.tickMillis = tickMillis;
        this.server = new Server(minecraftVersion, line -> {
            output.add(line);
            if (echo != null) {
                echo.println(line);
            }
        });
        Bukkit.setServer(server);
    }

    /**
     * {@code java -jar host.jar [--server-version 1_16_5] [--tick-ms 50] <plug-in jar>}, then one
     * command a line on standard input until its end.
     */
    public static void main(String[] args) throws Exception {
        String version = "1_16_5";
        int tickMillis = 50;
        File jar = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--server-version")) {
                version = args[++i];
            } else if (args[i].equals("--tick-ms")) {
                tickMillis = Integer.parseInt(args[++i]);
            } else {
                jar = new File(args[i]);
            }
        }
        if (jar == null) {
            System.err.println("usage: java -jar host.jar [--server-version 1_16_5] [--tick-ms 50] <plug-in jar>");
            System.exit(2);
        }
        Host host = new Host(version, new File("."), tickMillis, System.out);
        host.load(jar);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                host.execute(line);
            } catch (RuntimeException e) {
                System.out.println("[host] " + line.trim() + ": " + e.getMessage());
            }
        }
        host.stop();
        System.exit(0);
    }

    /** Loads and enables the plug-in in that jar or class folder, with classes of its own. */
    public void load(File jarOrFolder) throws Exception {
        load(new PluginClassLoader(jarOrFolder.toURI().toURL(), Host.class.getClassLoader()));
    }

    /** Reads plugin.yml, registers its commands and permissions, then loads and enables the main class. */
    public void load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).newInstance();
        plugin.init(description, new File(new File(workDir, "plugins"), description.getName()), loader);
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            Map<String, Object> keys = entry.getValue();
            server.getPluginManager().registerCommand(new PluginCommand(entry.getKey(),
                    keys.get("usage") == null ? null : String.valueOf(keys.get("usage")),
                    keys.get("permission") == null ? null : String.valueOf(keys.get("permission")),
                    PluginDescriptionFile.aliases(keys), plugin));
        }
        for (Map.Entry<String, Map<String, Object>> entry : description.getPermissions().entrySet()) {
            Object value = entry.getValue().get("default");
            server.getPluginManager().setPermissionDefault(entry.getKey(), value == null ? "op" : String.valueOf(value));
        }
        plugin.onLoad();
        plugin.onEnable();
        nextTick = System.currentTimeMillis() + tickMillis;
    }

    /** Disables the plug-in, as a server does when it stops. */
    public void stop() {
        plugin.onDisable();
        server.getScheduler().shutdown();
    }

    public File getDataFolder() {
        return plugin.getDataFolder();
    }

    /** Every line printed since the server started. */
    public List<String> getOutput() {
        synchronized (output) {
            return new ArrayList<>(output);
        }
    }

    /** How many failures the plug-in's listeners and tasks threw. */
    public int getErrorCount() {
        return server.getErrorCount();
    }

    /** Runs the commands in order and returns the lines they printed. */
    public List<String> run(String... lines) {
        int from = output.size();
        for (String line : lines) {
            execute(line);
        }
        synchronized (output) {
            return new ArrayList<>(output.subList(from, output.size()));
        }
    }

    /** Runs one command line; after it, a tick runs when one is due. */
    public void execute(String line) {
        String trimmed = line.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) {
            return;
        }
        String[] args = trimmed.split("\\s+");
        perform(args[0].toLowerCase(Locale.ROOT), args);
        pump();
    }

    // ---------------------------------------------------------------------------------------
    // The commands
    // ---------------------------------------------------------------------------------------

    private void perform(String verb, String[] a) {
        switch (verb) {
            case "wait":
                waitMillis(Long.parseLong(a[1]));
                return;
            case "repeat":
                repeat(a);
                return;
            case "join":
                join(a);
                return;
            case "block":
                world(a.length > 5 ? a[5] : "world").setTypeAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]),
                        Integer.parseInt(a[3]), material(a[4]));
                return;
            case "spawn":
                spawn(a);
                return;
            case "cmd":
                CommandSender sender = a[1].equals("console") ? server.getConsoleSender() : player(a[1]);
                server.runCommand(sender, join(a, 2));
                return;
            default:
                performFor(verb, player(a[1]), a);
        }
    }

    private void performFor(String verb, Player p, String[] a) {
        switch (verb) {
            case "quit":
                fire(new PlayerQuitEvent(p));
                p.leaveVehicle();
                server.removeEntity(p);
                named.remove(p.getName());
                return;
            case "flying":
                move(p, PacketType.Client.FLYING, p.getLocation(), false, false, ground(p, p.getLocation(), a, 2));
                return;
            case "pos":
                Location to = at(p, a, 2);
                move(p, PacketType.Client.POSITION, to, true, false, ground(p, to, a, 5));
                return;
            case "look":
                Location turned = p.getLocation();
                turned.setYaw((float) coordinate(a[2], turned.getYaw()));
                turned.setPitch((float) coordinate(a[3], turned.getPitch()));
                move(p, PacketType.Client.LOOK, turned, false, true, ground(p, turned, a, 4));
                return;
            case "poslook":
                Location both = at(p, a, 2);
                both.setYaw((float) coordinate(a[5], both.getYaw()));
                both.setPitch((float) coordinate(a[6], both.getPitch()));
                move(p, PacketType.Client.POSITION_LOOK, both, true, true, ground(p, both, a, 7));
                return;
            case "attack":
                attack(p, entity(a[2]));
                return;
            case "interact":
                receive(p, PacketType.Client.USE_ENTITY, "entity", entity(a[2]), "action", EntityUseAction.INTERACT);
                return;
            case "swing":
                receive(p, PacketType.Client.ARM_ANIMATION);
                return;
            case "dig":
                dig(p, a);
                return;
            case "place":
                place(p, Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]),
                        BlockFace.valueOf(a[5].toUpperCase(Locale.ROOT)));
                return;
            case "use":
                receive(p, PacketType.Client.BLOCK_PLACE, "x", -1, "y", -1, "z", -1);
                fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, hand(p), null, BlockFace.SELF));
                return;
            case "action":
                action(p, a[2].toLowerCase(Locale.ROOT));
                return;
            case "slot":
                receive(p, PacketType.Client.HELD_ITEM_SLOT, "slot", Integer.parseInt(a[2]));
                p.getInventory().setHeldItemSlot(Integer.parseInt(a[2]));
                return;
            case "transaction":
                WrappedPacketOutTransaction sent = PacketEvents.getAPI().getPlayerUtils()
                        .getLastSent(p, WrappedPacketOutTransaction.class);
                receive(p, PacketType.Client.TRANSACTION, "action",
                        a.length > 2 ? Short.parseShort(a[2]) : sent == null ? 0 : sent.getActionNumber());
                return;
            case "keepalive":
                Long id = keepAlives.get(p.getUniqueId());
                receive(p, PacketType.Client.KEEP_ALIVE, "id", a.length > 2 ? Long.parseLong(a[2]) : id == null ? 0L : id);
                return;
            case "abilities":
                abilities(p, Arrays.asList(a).contains("flying"), Arrays.asList(a).contains("allowflight"));
                return;
            case "clientcommand":
                boolean respawn = a[2].equalsIgnoreCase("respawn");
                receive(p, PacketType.Client.CLIENT_COMMAND, "command",
                        respawn ? ClientCommand.PERFORM_RESPAWN : ClientCommand.OPEN_INVENTORY_ACHIEVEMENT);
                if (respawn && p.isDead()) {
                    respawn(p);
                }
                return;
            case "closewindow":
                receive(p, PacketType.Client.CLOSE_WINDOW);
                p.closeInventory();
                return;
            case "steer":
                List<String> flags = Arrays.asList(a);
                receive(p, PacketType.Client.STEER_VEHICLE, "forward", Double.parseDouble(a[2]), "side",
                        Double.parseDouble(a[3]), "jump", flags.contains("jump"), "unmount", flags.contains("unmount"));
                if (flags.contains("unmount") && p.isInsideVehicle()) {
                    dismount(p);
                }
                return;
            case "vehiclemove":
                Entity vehicle = p.getVehicle();
                Location moved = vehicle == null ? p.getLocation() : vehicle.getLocation();
                moved = new Location(moved.getWorld(), coordinate(a[2], moved.getX()), coordinate(a[3], moved.getY()),
                        coordinate(a[4], moved.getZ()));
                receive(p, PacketType.Client.VEHICLE_MOVE, "x", moved.getX(), "y", moved.getY(), "z", moved.getZ());
                if (vehicle != null) {
                    vehicle.setLocation(moved);
                    p.setLocation(moved);
                }
                return;
            case "click":
                fire(new InventoryClickEvent(p.getOpenInventory(), Integer.parseInt(a[2])));
                return;
            case "open":
                p.openInventory(new Inventory(null, 27, a.length > 2 ? join(a, 2) : "Chest"));
                return;
            case "effect":
                PotionEffectType type = PotionEffectType.getByName(a[2]);
                if (a[3].equalsIgnoreCase("clear")) {
                    p.removePotionEffect(type);
                } else {
                    p.addPotionEffect(new PotionEffect(type, Integer.MAX_VALUE, Integer.parseInt(a[3])));
                }
                return;
            case "gamemode":
                gameMode(p, GameMode.valueOf(a[2].toUpperCase(Locale.ROOT)));
                return;
            case "allowflight":
                p.setAllowFlight(Boolean.parseBoolean(a[2]));
                return;
            case "state":
                state(p, a[2].toLowerCase(Locale.ROOT), a[3]);
                return;
            case "item":
                p.setItemInHand(item(a, 2));
                return;
            case "armor":
                armor(p, a[2].toLowerCase(Locale.ROOT), item(a, 3));
                return;
            case "mount":
                Entity ridden = entity(a[2]);
                if (!fire(new EntityMountEvent(p, ridden))) {
                    ridden.addPassenger(p);
                }
                return;
            case "dismount":
                dismount(p);
                return;
            case "teleport":
                teleport(p, at(p, a, 2), a.length > 5 ? TeleportCause.valueOf(a[5].toUpperCase(Locale.ROOT))
                        : TeleportCause.PLUGIN);
                return;
            case "velocity":
                velocity(p, new Vector(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])));
                return;
            case "damage":
                damage(p, a);
                return;
            case "death":
                die(p);
                return;
            case "world":
                teleport(p, world(a[2]).getSpawnLocation(), TeleportCause.PLUGIN);
                return;
            case "bed":
                fire(a[2].equalsIgnoreCase("enter") ? new PlayerBedEnterEvent(p) : new PlayerBedLeaveEvent(p));
                return;
            case "fish":
                fire(new PlayerFishEvent(p, a.length > 2 ? entity(a[2]) : null));
                return;
            case "consume":
                fire(new PlayerItemConsumeEvent(p, hand(p)));
                return;
            case "pickup":
                fire(new PlayerPickupItemEvent(p));
                return;
            case "shoot":
                shoot(p, a);
                return;
            default:
                throw new IllegalArgumentException("unknown command " + verb);
        }
    }

    private void join(String[] a) {
        String name = a[1];
        boolean op = false;
        int ping = 0;
        ClientVersion version = clientVersion(server.getMinecraftVersion());
        Location spawn = world("world").getSpawnLocation();
        for (int i = 2; i < a.length; i++) {
            if (a[i].equals("op")) {
                op = true;
            } else if (a[i].startsWith("ping=")) {
                ping = Integer.parseInt(a[i].substring(5));
            } else if (a[i].startsWith("version=")) {
                version = clientVersion(a[i].substring(8));
            } else if (a[i].equals("at")) {
                spawn = new Location(spawn.getWorld(), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]),
                        Double.parseDouble(a[i + 3]));
                i += 3;
            }
        }
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player p = new Player(name, id, spawn, op);
        named.put(name, p);
        server.addEntity(p);
        PacketEvents.getAPI().getPlayerUtils().setConnection(p, ping, version);
        fire(new PlayerJoinEvent(p));
        keepAlive(p);
    }

    private void spawn(String[] a) {
        EntityType type = EntityType.valueOf(a[1].toUpperCase(Locale.ROOT));
        Location at = new Location(world("world"), Double.parseDouble(a[3]), Double.parseDouble(a[4]),
                Double.parseDouble(a[5]));
        Entity entity;
        switch (type) {
            case BOAT:
                entity = new Boat(at);
                break;
            case PIG:
                entity = new Pig(at);
                break;
            case HORSE:
                entity = new Horse(at);
                break;
            default:
                entity = new LivingEntity(type, UUID.randomUUID(), at);
        }
        named.put(a[2], entity);
        server.addEntity(entity);
    }

    private void repeat(String[] a) {
        int times = Integer.parseInt(a[1]);
        int start = 2;
        long every = 0;
        if (a[2].equals("every")) {
            every = Long.parseLong(a[3]);
            start = 4;
        }
        String[] command = Arrays.copyOfRange(a, start, a.length);
        for (int i = 0; i < times; i++) {
            perform(command[0].toLowerCase(Locale.ROOT), command);
            pump();
            if (every > 0) {
                waitMillis(every);
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // What the server does with the client's packets
    // ---------------------------------------------------------------------------------------

    /**
     * A movement packet: the server takes the client's position and ground claim, counts the fall
     * distance (and the fall damage on landing), fires PlayerMoveEvent and tells the other players
     * of the move.
     */
    private void move(Player p, byte packetId, Location to, boolean hasPosition, boolean hasLook, boolean onGround) {
        receive(p, packetId, "hasPosition", hasPosition, "hasLook", hasLook, "onGround", onGround, "x", to.getX(),
                "y", to.getY(), "z", to.getZ(), "yaw", to.getYaw(), "pitch", to.getPitch());
        Location from = p.getLocation();
        double deltaY = to.getY() - from.getY();
        if (onGround || p.isFlying() || to.getBlock().isLiquid()) {
            float fallen = p.getFallDistance();
            p.setFallDistance(0);
            if (onGround && fallen > 3) {
                hurt(p, new EntityDamageEvent(p, DamageCause.FALL, fallen - 3));
            }
        } else if (deltaY < 0) {
            p.setFallDistance(p.getFallDistance() - (float) deltaY);
        }
        p.setOnGround(onGround);
        if (from.equals(to)) {
            return;
        }
        // A PlayerMoveEvent goes out for any change of position or look, and a cancel is ignored
        // because the location is already set. CraftBukkit skips moves under about a sixteenth of
        // a block and ten degrees of turn, and sends a player whose move was cancelled back to the
        // old location.
        p.setLocation(to);
        fire(new PlayerMoveEvent(p, from, to.clone()));
        if (hasPosition) {
            for (Player other : server.getOnlinePlayers()) {
                if (other != p && other.getWorld() == p.getWorld()) {
                    send(other, PacketType.Server.REL_ENTITY_MOVE, "entityId", p.getEntityId(), "deltaX",
                            to.getX() - from.getX(), "deltaY", deltaY, "deltaZ", to.getZ() - from.getZ());
                }
            }
        }
    }

    /** An attack: the victim is hurt and, when a player, knocked back away from the attacker. */
    private void attack(Player p, Entity target) {
        receive(p, PacketType.Client.USE_ENTITY, "entity", target, "action", EntityUseAction.ATTACK);
        // An attack deals a fixed 1.0 whatever is in hand. A server works the damage out from the
        // weapon and its enchantments, and from 1.9 on also from the attack cooldown.
        if (target.isDead() || !hurt(target, new EntityDamageByEntityEvent(p, target, DamageCause.ENTITY_ATTACK, 1.0))) {
            return;
        }
        if (target instanceof Player) {
            Vector away = target.getLocation().toVector().subtract(p.getLocation().toVector()).setY(0).normalize();
            velocity((Player) target, away.multiply(0.4).setY(0.4));
        }
    }

    private void dig(Player p, String[] a) {
        String type = a[2].toLowerCase(Locale.ROOT);
        if (type.equals("release") || type.equals("drop") || type.equals("dropall")) {
            receive(p, PacketType.Client.BLOCK_DIG, "digType", type.equals("release") ? PlayerDigType.RELEASE_USE_ITEM
                    : type.equals("drop") ? PlayerDigType.DROP_ITEM : PlayerDigType.DROP_ALL_ITEMS, "x", 0, "y", 0, "z", 0);
            // Both drop and dropall clear the whole hand here. On a server, drop throws only one
            // item of the stack, and the dropped items appear in the world as item entities.
            if (!type.equals("release") && hand(p) != null && !fire(new PlayerDropItemEvent(p))) {
                p.setItemInHand(null);
            }
            return;
        }
        Block block = p.getWorld().getBlockAt(Integer.parseInt(a[3]), Integer.parseInt(a[4]), Integer.parseInt(a[5]));
        PlayerDigType digType = type.equals("start") ? PlayerDigType.START_DESTROY_BLOCK
                : type.equals("stop") ? PlayerDigType.STOP_DESTROY_BLOCK : PlayerDigType.ABORT_DESTROY_BLOCK;
        receive(p, PacketType.Client.BLOCK_DIG, "digType", digType, "x", block.getX(), "y", block.getY(), "z", block.getZ());
        if (digType == PlayerDigType.START_DESTROY_BLOCK) {
            fire(new PlayerInteractEvent(p, Action.LEFT_CLICK_BLOCK, hand(p), block, BlockFace.UP));
        }
        boolean broken = digType == PlayerDigType.STOP_DESTROY_BLOCK
                || digType == PlayerDigType.START_DESTROY_BLOCK && p.getGameMode() == GameMode.CREATIVE;
        if (broken && block.getType() != Material.AIR && !fire(new BlockBreakEvent(block, p))) {
            block.setType(Material.AIR);
        }
    }

    /** A click on a block face: the interaction, then the block in hand placed against that face. */
    private void place(Player p, int x, int y, int z, BlockFace face) {
        receive(p, PacketType.Client.BLOCK_PLACE, "x", x, "y", y, "z", z);
        Block clicked = p.getWorld().getBlockAt(x, y, z);
        ItemStack item = hand(p);
        if (fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, item, clicked, face))
                || item == null || !item.getType().isBlock()) {
            return;
        }
        Block placed = clicked.getRelative(face);
        Material before = placed.getType();
        // The item in hand is not used up here. On a server, a player in survival mode loses one
        // from the stack for each block placed.
        placed.setType(item.getType());
        if (fire(new BlockPlaceEvent(placed, clicked, item, p))) {
            placed.setType(before);
        }
    }

    private void action(Player p, String name) {
        PlayerAction action = PlayerAction.valueOf(name.equals("start_sprint") ? "START_SPRINTING"
                : name.equals("stop_sprint") ? "STOP_SPRINTING" : name.equals("start_sneak") ? "START_SNEAKING"
                : name.equals("stop_sneak") ? "STOP_SNEAKING" : name.toUpperCase(Locale.ROOT));
        receive(p, PacketType.Client.ENTITY_ACTION, "action", action);
        if (action == PlayerAction.START_SPRINTING || action == PlayerAction.STOP_SPRINTING) {
            boolean sprinting = action == PlayerAction.START_SPRINTING;
            if (!fire(new PlayerToggleSprintEvent(p, sprinting))) {
                p.setSprinting(sprinting);
            }
        } else if (action == PlayerAction.START_SNEAKING || action == PlayerAction.STOP_SNEAKING) {
            p.setSneaking(action == PlayerAction.START_SNEAKING);
        }
    }

    /** The client's abilities: a change of flight is taken only from a player allowed to fly. */
    private void abilities(Player p, boolean flying, boolean flightAllowed) {
        receive(p, PacketType.Client.ABILITIES, "flying", flying, "flightAllowed", flightAllowed);
        if (flying != p.isFlying() && p.getAllowFlight() && !fire(new PlayerToggleFlightEvent(p, flying))) {
            p.setFlying(flying);
        }
    }

    private void respawn(Player p) {
        Location spawn = world("world").getSpawnLocation();
        // The player always comes back at the spawn of world, and any respawn location a listener
        // sets on PlayerRespawnEvent is not used. A server honours that location, and a bed spawn
        // as well.
        fire(new PlayerRespawnEvent(p));
        p.setDead(false);
        p.setHealth(20.0);
        p.setFallDistance(0);
        p.setLocation(spawn);
        sendPosition(p);
    }

    private void dismount(Player p) {
        Entity vehicle = p.getVehicle();
        if (vehicle != null && !fire(new EntityDismountEvent(p, vehicle))) {
            p.leaveVehicle();
        }
    }

    // ---------------------------------------------------------------------------------------
    // What the operator and the game do
    // ---------------------------------------------------------------------------------------

    private void gameMode(Player p, GameMode mode) {
        if (fire(new PlayerGameModeChangeEvent(p))) {
            return;
        }
        p.setGameMode(mode);
        p.setAllowFlight(mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR);
    }

    private void state(Player p, String name, String value) {
        switch (name) {
            case "flying":
                p.setFlying(Boolean.parseBoolean(value));
                return;
            case "gliding":
                p.setGliding(Boolean.parseBoolean(value));
                return;
            case "swimming":
                p.setSwimming(Boolean.parseBoolean(value));
                return;
            case "riptiding":
                p.setRiptiding(Boolean.parseBoolean(value));
                return;
            case "walkspeed":
                p.setWalkSpeed(Float.parseFloat(value));
                return;
            case "falldistance":
                p.setFallDistance(Float.parseFloat(value));
                return;
            default:
                throw new IllegalArgumentException("unknown state " + name);
        }
    }

    private void armor(Player p, String slot, ItemStack item) {
        switch (slot) {
            case "boots":
                p.getInventory().setBoots(item);
                return;
            case "leggings":
                p.getInventory().setLeggings(item);
                return;
            case "chestplate":
                p.getInventory().setChestplate(item);
                return;
            case "helmet":
                p.getInventory().setHelmet(item);
                return;
            default:
                throw new IllegalArgumentException("unknown armour slot " + slot);
        }
    }

    private void teleport(Player p, Location to, TeleportCause cause) {
        Location from = p.getLocation();
        if (fire(new PlayerTeleportEvent(p, from, to, cause))) {
            return;
        }
        // The player goes to the target as passed in, so a destination a listener sets on the
        // event has no effect. A server moves the player to the event's target.
        p.setLocation(to);
        p.setFallDistance(0);
        sendPosition(p);
        if (from.getWorld() != to.getWorld()) {
            fire(new PlayerChangedWorldEvent(p, from.getWorld()));
        }
    }

    /** A velocity the server gives the player, which the client is told of. */
    private void velocity(Player p, Vector velocity) {
        if (fire(new PlayerVelocityEvent(p, velocity))) {
            return;
        }
        p.setVelocity(velocity);
        send(p, PacketType.Server.ENTITY_VELOCITY, "entityId", p.getEntityId(), "velocityX", velocity.getX(),
                "velocityY", velocity.getY(), "velocityZ", velocity.getZ());
    }

    private void damage(Player p, String[] a) {
        DamageCause cause = DamageCause.valueOf(a[2].toUpperCase(Locale.ROOT));
        double amount = a.length > 3 && !a[3].equals("by") ? Double.parseDouble(a[3]) : 1.0;
        int by = Arrays.asList(a).indexOf("by");
        hurt(p, by > 0 ? new EntityDamageByEntityEvent(entity(a[by + 1]), p, cause, amount)
                : new EntityDamageEvent(p, cause, amount));
    }

    /** Fires the damage event; unless cancelled, the entity loses the health, and may die. */
    private boolean hurt(Entity entity, EntityDamageEvent event) {
        if (fire(event)) {
            return false;
        }
        if (entity instanceof LivingEntity) {
            LivingEntity living = (LivingEntity) entity;
            // Damage comes off health exactly as given. On a server, armour, resistance and the
            // no-damage ticks after a hit can lower it.
            living.setHealth(Math.max(0, living.getHealth() - event.getDamage()));
            if (living.getHealth() <= 0) {
                if (living instanceof Player) {
                    die((Player) living);
                } else {
                    living.remove();
                }
            }
        }
        return true;
    }

    private void die(Player p) {
        p.setHealth(0);
        p.setDead(true);
        fire(new PlayerDeathEvent(p));
    }

    /** An arrow shot where the player looks, at the speed given, maybe with punch and a victim. */
    private void shoot(Player p, String[] a) {
        Arrow arrow = new Arrow(p.getEyeLocation());
        arrow.setShooter(p);
        arrow.setVelocity(p.getLocation().getDirection().multiply(Double.parseDouble(a[2])));
        List<String> rest = Arrays.asList(a);
        if (rest.contains("punch")) {
            arrow.setKnockbackStrength(Integer.parseInt(a[rest.indexOf("punch") + 1]));
        }
        server.addEntity(arrow);
        if (!fire(new ProjectileLaunchEvent(arrow)) && rest.contains("at")) {
            Entity target = entity(a[rest.indexOf("at") + 1]);
            // An arrow that hits deals a fixed 2.0 whatever its speed. On a server, the damage
            // grows with the arrow's speed and with the bow's power enchantment.
            if (hurt(target, new EntityDamageByEntityEvent(arrow, target, DamageCause.PROJECTILE, 2.0))
                    && target instanceof Player) {
                velocity((Player) target, arrow.getVelocity().normalize().multiply(0.4).setY(0.4));
            }
        }
        arrow.remove();
    }

    // ---------------------------------------------------------------------------------------
    // Ticks, packets and events
    // ---------------------------------------------------------------------------------------

    private void waitMillis(long millis) {
        long end = System.currentTimeMillis() + millis;
        for (long now = System.currentTimeMillis(); now < end; now = System.currentTimeMillis()) {
            try {
                Thread.sleep(Math.max(1, Math.min(end, nextTick) - now));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            pump();
        }
    }

    /** Runs a tick when one is due: the scheduler's tasks, and every 300 ticks a keep-alive. */
    private void pump() {
        long now = System.currentTimeMillis();
        if (plugin == null || now < nextTick) {
            return;
        }
        nextTick = now + tickMillis;
        server.tick();
        if (++ticks % 300 == 0) {
            for (Player p : server.getOnlinePlayers()) {
                keepAlive(p);
            }
        }
    }

    private void keepAlive(Player p) {
        keepAlives.put(p.getUniqueId(), (long) random.nextInt(Integer.MAX_VALUE) + 1);
    }

    private void sendPosition(Player p) {
        Location at = p.getLocation();
        send(p, PacketType.Server.POSITION, "x", at.getX(), "y", at.getY(), "z", at.getZ());
    }

    private void receive(Player p, byte packetId, Object... fields) {
        if (PacketEvents.isInitialized()) {
            PacketEvents.getAPI().getEventManager().callEvent(new PacketReceiveEvent(p, packetId, new NMSPacket(fields)));
        }
    }

    private void send(Player p, byte packetId, Object... fields) {
        if (PacketEvents.isInitialized()) {
            PacketEvents.getAPI().getEventManager().callEvent(new PacketSendEvent(p, packetId, new NMSPacket(fields)));
        }
    }

    /** Fires the event and tells whether a listener cancelled it. */
    private boolean fire(Event event) {
        server.getPluginManager().callEvent(event);
        return event instanceof Cancellable && ((Cancellable) event).isCancelled();
    }

    // ---------------------------------------------------------------------------------------
    // Reading the arguments
    // ---------------------------------------------------------------------------------------

    private Player player(String name) {
        Entity entity = named.get(name);
        if (!(entity instanceof Player)) {
            throw new IllegalArgumentException("no player " + name);
        }
        return (Player) entity;
    }

    private Entity entity(String name) {
        Entity entity = named.get(name);
        if (entity == null) {
            throw new IllegalArgumentException("no entity " + name);
        }
        return entity;
    }

    private World world(String name) {
        return server.getWorld(name);
    }

    private static Material material(String name) {
        return Material.valueOf(name.toUpperCase(Locale.ROOT));
    }

    /** The item in hand, or null for an empty hand, as interaction events carry it. */
    private static ItemStack hand(Player p) {
        ItemStack item = p.getItemInHand();
        return item.getType() == Material.AIR ? null : item;
    }

    /** An item from MATERIAL [ENCHANTMENT:level ...] [attribute=NAME:amount]. */
    private static ItemStack item(String[] a, int from) {
        ItemStack item = new ItemStack(material(a[from]));
        for (int i = from + 1; i < a.length; i++) {
            String[] pair = a[i].split("[:=]");
            if (pair[0].equals("attribute")) {
                ItemMeta meta = item.getItemMeta();
                meta.addAttributeModifier(pair[1], Double.parseDouble(pair[2]));
                item.setItemMeta(meta);
            } else {
                item.addUnsafeEnchantment(Enchantment.getByName(pair[0].toUpperCase(Locale.ROOT)), Integer.parseInt(pair[1]));
            }
        }
        return item;
    }

    /** x y z from a[from], each absolute or relative to the player's (~, ~0.5). */
    private static Location at(Player p, String[] a, int from) {
        Location here = p.getLocation();
        return new Location(here.getWorld(), coordinate(a[from], here.getX()), coordinate(a[from + 1], here.getY()),
                coordinate(a[from + 2], here.getZ()), here.getYaw(), here.getPitch());
    }

    private static double coordinate(String value, double current) {
        if (value.startsWith("~")) {
            return current + (value.length() > 1 ? Double.parseDouble(value.substring(1)) : 0);
        }
        return Double.parseDouble(value);
    }

    /**
     * The ground flag: "ground" or "air" when given, else what a client would work out, whether
     * the player stands right on top of a solid block.
     */
    private static boolean ground(Player p, Location at, String[] a, int index) {
        if (a.length > index) {
            return a[index].equalsIgnoreCase("ground");
        }
        double height = at.getY() - Math.floor(at.getY());
        return height < 0.001 && at.clone().subtract(0, 0.5, 0).getBlock().getType().isSolid();
    }

    /** The client of a version, such as 1_8_8, which plays as a 1.8 client. */
    private static ClientVersion clientVersion(String version) {
        try {
            return ClientVersion.valueOf("v_" + version);
        } catch (IllegalArgumentException e) {
            return clientVersion(version.substring(0, version.lastIndexOf('_')));
        }
    }

    private static String join(String[] a, int from) {
        StringBuilder text = new StringBuilder();
        for (int i = from; i < a.length; i++) {
            text.append(i > from ? " " : "").append(a[i]);
        }
        return text.toString();
    }
}
