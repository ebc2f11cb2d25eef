/*
 * Bootstraps the anticheat plugin on a Bukkit server: it loads and starts the PacketEvents
 * library, generates the config files, binds commands, registers packet and Bukkit listeners and
 * every check built in addChecks, then caches server version comparisons. The check list and the
 * alert recipients live in static lists that other classes reach through this class, while the
 * running plugin is reachable through the static instance field. The enable steps depend on their
 * order: instance must be set before commands are bound, config must exist before PacketEvents
 * reads its failure message, and PacketEvents must be initialised before anything is registered
 * with its event manager. An optional repeating task clears all recorded violations on an interval
 * given in minutes.
 */
package me.frep.vulcan;

import io.github.retrooper.packetevents.PacketEvents;
import io.github.retrooper.packetevents.utils.server.ServerVersion;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.impl.combat.aimpattern.AimPatternA;
import me.frep.vulcan.checks.impl.combat.aimpattern.AimPatternB;
import me.frep.vulcan.checks.impl.combat.aimpattern.AimPatternC;
import me.frep.vulcan.checks.impl.combat.aimpattern.AimPatternD;
import me.frep.vulcan.checks.impl.combat.aimpattern.AimPatternI;
import me.frep.vulcan.checks.impl.combat.aimpattern.AimPatternJ;
import me.frep.vulcan.checks.impl.combat.aimpattern.AimPatternM;
import me.frep.vulcan.checks.impl.combat.aimpattern.AimPatternN;
import me.frep.vulcan.checks.impl.combat.aimpattern.AimPatternP;
import me.frep.vulcan.checks.impl.combat.autoclicker.AutoClickerA;
import me.frep.vulcan.checks.impl.combat.autoclicker.AutoClickerC;
import me.frep.vulcan.checks.impl.combat.autoclicker.AutoClickerD;
import me.frep.vulcan.checks.impl.combat.autoclicker.AutoClickerE;
import me.frep.vulcan.checks.impl.combat.autoclicker.AutoClickerF;
import me.frep.vulcan.checks.impl.combat.autoclicker.AutoClickerG;
import me.frep.vulcan.checks.impl.combat.autoclicker.AutoClickerH;
import me.frep.vulcan.checks.impl.combat.autoclicker.AutoClickerJ;
import me.frep.vulcan.checks.impl.combat.autoclicker.AutoClickerK;
import me.frep.vulcan.checks.impl.combat.autoclicker.AutoClickerL;
import me.frep.vulcan.checks.impl.combat.autoclicker.AutoClickerM;
import me.frep.vulcan.checks.impl.combat.criticals.CriticalsA;
import me.frep.vulcan.checks.impl.combat.criticals.CriticalsB;
import me.frep.vulcan.checks.impl.combat.criticals.CriticalsC;
import me.frep.vulcan.checks.impl.combat.criticals.CriticalsD;
import me.frep.vulcan.checks.impl.combat.hitbox.HitboxA;
import me.frep.vulcan.checks.impl.combat.hitbox.HitboxB;
import me.frep.vulcan.checks.impl.combat.killaura.KillAuraA;
import me.frep.vulcan.checks.impl.combat.killaura.KillAuraB;
import me.frep.vulcan.checks.impl.combat.killaura.KillAuraD;
import me.frep.vulcan.checks.impl.combat.killaura.KillAuraE;
import me.frep.vulcan.checks.impl.combat.killaura.KillAuraF;
import me.frep.vulcan.checks.impl.combat.killaura.KillAuraH;
import me.frep.vulcan.checks.impl.combat.killaura.KillAuraI;
import me.frep.vulcan.checks.impl.combat.killaura.KillAuraJ;
import me.frep.vulcan.checks.impl.combat.killaura.KillAuraK;
import me.frep.vulcan.checks.impl.combat.killaura.KillAuraL;
import me.frep.vulcan.checks.impl.combat.killaura.KillAuraN;
import me.frep.vulcan.checks.impl.combat.killaura.KillAuraO;
import me.frep.vulcan.checks.impl.combat.killaura.KillAuraP;
import me.frep.vulcan.checks.impl.combat.killaura.KillAuraQ;
import me.frep.vulcan.checks.impl.combat.reach.ReachA;
import me.frep.vulcan.checks.impl.combat.reach.ReachB;
import me.frep.vulcan.checks.impl.combat.reach.ReachC;
import me.frep.vulcan.checks.impl.combat.velocity.VelocityA;
import me.frep.vulcan.checks.impl.movement.elytra.ElytraA;
import me.frep.vulcan.checks.impl.movement.flight.FlightA;
import me.frep.vulcan.checks.impl.movement.flight.FlightB;
import me.frep.vulcan.checks.impl.movement.flight.FlightC;
import me.frep.vulcan.checks.impl.movement.flight.FlightD;
import me.frep.vulcan.checks.impl.movement.flight.FlightE;
import me.frep.vulcan.checks.impl.movement.jesus.JesusA;
import me.frep.vulcan.checks.impl.movement.jesus.JesusB;
import me.frep.vulcan.checks.impl.movement.jesus.JesusC;
import me.frep.vulcan.checks.impl.movement.motion.MotionA;
import me.frep.vulcan.checks.impl.movement.motion.MotionB;
import me.frep.vulcan.checks.impl.movement.motion.MotionD;
import me.frep.vulcan.checks.impl.movement.motion.MotionE;
import me.frep.vulcan.checks.impl.movement.motion.MotionF;
import me.frep.vulcan.checks.impl.movement.motion.MotionG;
import me.frep.vulcan.checks.impl.movement.motion.MotionH;
import me.frep.vulcan.checks.impl.movement.motion.MotionI;
import me.frep.vulcan.checks.impl.movement.motion.MotionJ;
import me.frep.vulcan.checks.impl.movement.motion.MotionK;
import me.frep.vulcan.checks.impl.movement.motion.MotionL;
import me.frep.vulcan.checks.impl.movement.motion.MotionM;
import me.frep.vulcan.checks.impl.movement.motion.MotionN;
import me.frep.vulcan.checks.impl.movement.motion.MotionO;
import me.frep.vulcan.checks.impl.movement.motion.MotionP;
import me.frep.vulcan.checks.impl.movement.motion.MotionQ;
import me.frep.vulcan.checks.impl.movement.motion.MotionR;
import me.frep.vulcan.checks.impl.movement.motion.MotionS;
import me.frep.vulcan.checks.impl.movement.motion.MotionT;
import me.frep.vulcan.checks.impl.movement.noslow.NoSlowA;
import me.frep.vulcan.checks.impl.movement.speed.SpeedA;
import me.frep.vulcan.checks.impl.movement.speed.SpeedB;
import me.frep.vulcan.checks.impl.movement.speed.SpeedC;
import me.frep.vulcan.checks.impl.movement.speed.SpeedD;
import me.frep.vulcan.checks.impl.movement.speed.SpeedE;
import me.frep.vulcan.checks.impl.movement.speed.SpeedF;
import me.frep.vulcan.checks.impl.movement.speed.SpeedG;
import me.frep.vulcan.checks.impl.movement.speed.SpeedH;
import me.frep.vulcan.checks.impl.movement.speed.SpeedI;
import me.frep.vulcan.checks.impl.movement.speed.SpeedJ;
import me.frep.vulcan.checks.impl.movement.timer.TimerA;
import me.frep.vulcan.checks.impl.movement.vehicle.VehicleA;
import me.frep.vulcan.checks.impl.movement.vehicle.VehicleB;
import me.frep.vulcan.checks.impl.player.badpackets.BadPacketsA;
import me.frep.vulcan.checks.impl.player.badpackets.BadPacketsB;
import me.frep.vulcan.checks.impl.player.badpackets.BadPacketsC;
import me.frep.vulcan.checks.impl.player.badpackets.BadPacketsD;
import me.frep.vulcan.checks.impl.player.badpackets.BadPacketsE;
import me.frep.vulcan.checks.impl.player.badpackets.BadPacketsF;
import me.frep.vulcan.checks.impl.player.badpackets.BadPacketsG;
import me.frep.vulcan.checks.impl.player.badpackets.BadPacketsH;
import me.frep.vulcan.checks.impl.player.badpackets.BadPacketsI;
import me.frep.vulcan.checks.impl.player.badpackets.BadPacketsJ;
import me.frep.vulcan.checks.impl.player.badpackets.BadPacketsK;
import me.frep.vulcan.checks.impl.player.badpackets.BadPacketsL;
import me.frep.vulcan.checks.impl.player.badpackets.BadPacketsM;
import me.frep.vulcan.checks.impl.player.badpackets.BadPacketsN;
import me.frep.vulcan.checks.impl.player.disabler.DisablerA;
import me.frep.vulcan.checks.impl.player.disabler.DisablerB;
import me.frep.vulcan.checks.impl.player.disabler.DisablerC;
import me.frep.vulcan.checks.impl.player.fastuse.FastUseA;
import me.frep.vulcan.checks.impl.player.invalid.InvalidA;
import me.frep.vulcan.checks.impl.player.invalid.InvalidC;
import me.frep.vulcan.checks.impl.player.inventory.InventoryA;
import me.frep.vulcan.checks.impl.player.inventory.InventoryC;
import me.frep.vulcan.checks.impl.player.nofall.NoFallA;
import me.frep.vulcan.checks.impl.player.nofall.NoFallB;
import me.frep.vulcan.checks.impl.player.nofall.NoFallC;
import me.frep.vulcan.checks.impl.player.scaffold.ScaffoldA;
import me.frep.vulcan.checks.impl.player.scaffold.ScaffoldB;
import me.frep.vulcan.checks.impl.player.scaffold.ScaffoldC;
import me.frep.vulcan.checks.impl.player.scaffold.ScaffoldD;
import me.frep.vulcan.checks.impl.player.scaffold.ScaffoldE;
import me.frep.vulcan.checks.impl.player.scaffold.ScaffoldF;
import me.frep.vulcan.checks.impl.player.scaffold.ScaffoldG;
import me.frep.vulcan.checks.impl.player.scaffold.ScaffoldH;
import me.frep.vulcan.checks.impl.player.scaffold.ScaffoldI;
import me.frep.vulcan.checks.impl.player.scaffold.ScaffoldJ;
import me.frep.vulcan.commands.AlertsCommand;
import me.frep.vulcan.commands.JDayCommand;
import me.frep.vulcan.commands.LogsCommand;
import me.frep.vulcan.commands.VulcanCommand;
import me.frep.vulcan.config.Config;
import me.frep.vulcan.data.DataManager;
import me.frep.vulcan.gui.VulcanGUI;
import me.frep.vulcan.gui.VulcanTopGUI;
import me.frep.vulcan.processors.impl.BukkitProcessor;
import me.frep.vulcan.processors.impl.ClickProcessor;
import me.frep.vulcan.processors.impl.MiscProcessor;
import me.frep.vulcan.processors.impl.MovementProcessor;
import me.frep.vulcan.processors.impl.OptifineProcessor;
import me.frep.vulcan.processors.impl.StateProcessor;
import me.frep.vulcan.utilities.UtilColor;
import me.frep.vulcan.utilities.UtilServer;
import me.frep.vulcan.utilities.UtilTime;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Vulcan extends JavaPlugin {

    /**
     * Set as the first step of onEnable and cleared in onDisable, so it is null before enable and
     * after disable; registerCommands reads it, which is why it must already be set when commands
     * are bound.
     */
    @Getter
    public static Vulcan instance;

    /**
     * Holds every check built by addChecks, disabled ones included; registerChecks only attaches
     * the enabled ones to an event source. Being static, it is shared across the plugin, and this
     * class only ever appends to it.
     */
    public static List<Check> checks = new ArrayList<>();

    /**
     * Players who receive alert and violation-reset messages; at enable it is filled with the
     * online players that hold the vulcan.alerts permission.
     */
    public static List<Player> alertsEnabled = new ArrayList<>();

    /**
     * Created when the plugin object is constructed, before onLoad runs, so it exists for the
     * whole plugin lifetime.
     */
    @Getter
    private final DataManager dataManager = new DataManager();

    /**
     * Stamped from UtilTime.timeNow() as the very last step of onEnable, after all registration
     * and scheduling has finished.
     */
    public long PLUGIN_LOAD;

    /**
     * Filled by initializeVersions near the end of onEnable; until that call each of these flags
     * reads false.
     */
    public boolean serverVersionIsHigherThan1_9;
    public boolean serverVersionIsHigherThan1_13;
    public boolean serverVersionIsLowerThan1_9;
    public boolean serverVersionIsHigherThan1_15_2;
    public boolean serverVersionIsLowerThan1_8;

    /**
     * Scheduler ticks in one minute, assigned in the static block at the end of the class;
     * resetViolations multiplies the configured minute interval by it.
     */
    private static final int[] ticksPerMinute;

    @Override
    public void onLoad() {
        // PacketEvents is loaded here, in the load phase that precedes enable, and is only
        // initialised later in onEnable through init(this).
        PacketEvents.load();
    }

    @Override
    public void onEnable() {
        // Assigned before anything else because registerCommands looks each command up through
        // instance.
        instance = this;

        // Both config files are generated before any setting is read, including the injection
        // failure message read just below.
        Config.getInstance().generateConfig();
        Config.getInstance().generateChecksConfig();
        // The message is set before init, since init is the call that performs the injection the
        // message reports on.
        PacketEvents.getSettings().injectionFailureMessage(Config.getInstance().getConfig().getString("settings.injection-failure-message"));
        // init has to come before registerListeners and registerChecks, because both register
        // through PacketEvents.getAPI().
        PacketEvents.init(this);

        registerCommands();
        // Only players already online are added here, which covers enabling while players are
        // connected.
        enableAlerts();
        registerListeners();
        registerChecks();

        // Schedules the optional reset task, or returns without scheduling anything when the
        // feature is switched off in config.
        resetViolations();

        // Runs after listeners and checks are registered, so anything that reads the version flags
        // during registration sees false.
        initializeVersions();

        PLUGIN_LOAD = UtilTime.timeNow();
    }

    @Override
    public void onDisable() {
        // The static reference is cleared before PacketEvents is stopped, so code reading
        // Vulcan.instance after disable gets null.
        instance = null;
        PacketEvents.stop();
    }

    /**
     * Processors that handle packets go to the PacketEvents event manager, while those handling
     * Bukkit events go to the plugin manager.
     */
    private void registerListeners() {
        PacketEvents.getAPI().getEventManager().registerListener(new OptifineProcessor());
        PacketEvents.getAPI().getEventManager().registerListener(new ClickProcessor());
        PacketEvents.getAPI().getEventManager().registerListener(new StateProcessor());
        PacketEvents.getAPI().getEventManager().registerListener(new MovementProcessor());
        PacketEvents.getAPI().getEventManager().registerListener(new MiscProcessor());

        Bukkit.getPluginManager().registerEvents(new BukkitProcessor(), this);
        // MovementProcessor and MiscProcessor are registered on both sides; these Bukkit
        // registrations construct new objects, so the packet side and the Bukkit side each hold
        // their own instance.
        Bukkit.getPluginManager().registerEvents(new MovementProcessor(), this);
        Bukkit.getPluginManager().registerEvents(new MiscProcessor(), this);

        // The two GUI listeners are skipped only on a 1.7.10 server; every other version registers
        // both.
        if (!UtilServer.getServerVersion().equals(ServerVersion.v_1_7_10)) {
            Bukkit.getPluginManager().registerEvents(new VulcanTopGUI(), this);
            Bukkit.getPluginManager().registerEvents(new VulcanGUI(), this);
        }
    }

    /**
     * Builds one instance of each check and appends it to the static list in this fixed order,
     * which is also the order registerChecks walks when registering them.
     */
    private void addChecks() {
        checks.add(new FastUseA());
        checks.add(new VelocityA());
        checks.add(new CriticalsA());
        checks.add(new CriticalsB());
        checks.add(new CriticalsC());
        checks.add(new CriticalsD());
        checks.add(new ReachA());
        checks.add(new ReachB());
        checks.add(new ReachC());
        checks.add(new DisablerA());
        checks.add(new DisablerB());
        checks.add(new DisablerC());
        checks.add(new AutoClickerA());
        checks.add(new AutoClickerC());
        checks.add(new AutoClickerD());
        checks.add(new AutoClickerE());
        checks.add(new AutoClickerF());
        checks.add(new AutoClickerG());
        checks.add(new AutoClickerH());
        checks.add(new AutoClickerJ());
        checks.add(new AutoClickerK());
        checks.add(new AutoClickerL());
        checks.add(new AutoClickerM());
        checks.add(new BadPacketsA());
        checks.add(new BadPacketsB());
        checks.add(new BadPacketsC());
        checks.add(new BadPacketsD());
        checks.add(new BadPacketsE());
        checks.add(new BadPacketsF());
        checks.add(new BadPacketsG());
        checks.add(new BadPacketsH());
        checks.add(new BadPacketsI());
        checks.add(new BadPacketsJ());
        checks.add(new BadPacketsK());
        checks.add(new BadPacketsL());
        checks.add(new BadPacketsM());
        checks.add(new BadPacketsN());
        checks.add(new HitboxA());
        checks.add(new NoFallA());
        checks.add(new NoFallB());
        checks.add(new NoFallC());
        checks.add(new InvalidA());
        checks.add(new InvalidC());
        checks.add(new InventoryA());
        checks.add(new InventoryC());
        checks.add(new NoSlowA());
        checks.add(new KillAuraA());
        checks.add(new KillAuraB());
        checks.add(new KillAuraD());
        checks.add(new KillAuraE());
        checks.add(new KillAuraF());
        checks.add(new HitboxB());
        checks.add(new KillAuraH());
        checks.add(new KillAuraI());
        checks.add(new KillAuraJ());
        checks.add(new KillAuraK());
        checks.add(new KillAuraL());
        checks.add(new KillAuraN());
        checks.add(new KillAuraO());
        checks.add(new KillAuraP());
        checks.add(new KillAuraQ());
        checks.add(new AimPatternA());
        checks.add(new AimPatternB());
        checks.add(new AimPatternC());
        checks.add(new AimPatternD());
        checks.add(new AimPatternI());
        checks.add(new AimPatternJ());
        checks.add(new AimPatternM());
        checks.add(new AimPatternN());
        checks.add(new AimPatternP());
        checks.add(new JesusA());
        checks.add(new JesusB());
        checks.add(new JesusC());
        checks.add(new ElytraA());
        checks.add(new FlightA());
        checks.add(new FlightB());
        checks.add(new FlightC());
        checks.add(new FlightD());
        checks.add(new FlightE());
        checks.add(new VehicleA());
        checks.add(new VehicleB());
        checks.add(new MotionA());
        checks.add(new MotionB());
        checks.add(new MotionD());
        checks.add(new MotionE());
        checks.add(new MotionF());
        checks.add(new MotionG());
        checks.add(new MotionH());
        checks.add(new MotionI());
        checks.add(new MotionJ());
        checks.add(new MotionK());
        checks.add(new MotionL());
        checks.add(new MotionM());
        checks.add(new MotionN());
        checks.add(new MotionO());
        checks.add(new MotionP());
        checks.add(new MotionQ());
        checks.add(new MotionR());
        checks.add(new MotionS());
        checks.add(new MotionT());
        checks.add(new SpeedA());
        checks.add(new SpeedB());
        checks.add(new SpeedC());
        checks.add(new SpeedD());
        checks.add(new SpeedE());
        checks.add(new SpeedF());
        checks.add(new SpeedG());
        checks.add(new SpeedH());
        checks.add(new SpeedI());
        checks.add(new SpeedJ());
        checks.add(new TimerA());
        checks.add(new ScaffoldA());
        checks.add(new ScaffoldB());
        checks.add(new ScaffoldC());
        checks.add(new ScaffoldD());
        checks.add(new ScaffoldE());
        checks.add(new ScaffoldF());
        checks.add(new ScaffoldG());
        checks.add(new ScaffoldH());
        checks.add(new ScaffoldI());
        checks.add(new ScaffoldJ());
    }

    /**
     * Fills the list first and then registers from it, so a check missing from addChecks is never
     * registered anywhere.
     */
    private void registerChecks() {
        addChecks();
        checks.forEach(check -> {
            boolean isEnabled = check.isEnabled();
            boolean isPacketCheck = check.isPacketCheck();
            // An enabled packet check goes to PacketEvents and an enabled non-packet check goes to
            // Bukkit, so each check must be a valid listener for the side it lands on. Disabled
            // checks stay in the list but receive no events, and the enabled state is read only
            // once, here at startup.
            if (isEnabled && isPacketCheck) {
                PacketEvents.getAPI().getEventManager().registerListener(check);
            } else if (isEnabled) {
                Bukkit.getServer().getPluginManager().registerEvents(check, this);
            }
        });
    }

    private void registerCommands() {
        // Each of the four names must be declared as a command in the plugin descriptor, since
        // Bukkit's getCommand returns null for an unknown name and setExecutor would then fail.
        instance.getCommand("alerts").setExecutor(new AlertsCommand());
        instance.getCommand("vulcan").setExecutor(new VulcanCommand());
        instance.getCommand("jday").setExecutor(new JDayCommand());
        instance.getCommand("logs").setExecutor(new LogsCommand());
    }

    /**
     * Adds each currently online player holding vulcan.alerts; a player without the permission is
     * left out, and nothing here runs again for players who join later.
     */
    private void enableAlerts() {
        Bukkit.getServer().getOnlinePlayers().forEach(player -> {
            if (player.hasPermission("vulcan.alerts")) {
                alertsEnabled.add(player);
            }
        });
    }

    private void resetViolations() {
        // When violation-reset.enabled is false or missing, getBoolean gives false and no task is
        // ever scheduled, so violations are never cleared on a timer.
        if (!getConfig().getBoolean("violation-reset.enabled")) {
            return;
        }

        // The same tick count is used for delay and period, so the first reset comes one interval
        // after enable and then repeats at that interval. Example: an interval-in-minutes of 5
        // gives 5 × 1200 = 6000 ticks for both values.
        new BukkitRunnable() {
            @Override
            public void run() {
                reset();
            }
        }.runTaskTimer(this, getConfig().getInt("violation-reset.interval-in-minutes") * ticksPerMinute[0], getConfig().getInt("violation-reset.interval-in-minutes") * ticksPerMinute[0]);
    }

    /**
     * Each flag queries UtilServer.getServerVersion() once and stores the comparison, so callers
     * test a field instead of comparing versions again.
     */
    private void initializeVersions() {
        serverVersionIsHigherThan1_9 = UtilServer.getServerVersion().isHigherThan(ServerVersion.v_1_9);
        serverVersionIsHigherThan1_13 = UtilServer.getServerVersion().isHigherThan(ServerVersion.v_1_13);
        serverVersionIsLowerThan1_9 = UtilServer.getServerVersion().isLowerThan(ServerVersion.v_1_9);
        serverVersionIsHigherThan1_15_2 = UtilServer.getServerVersion().isHigherThan(ServerVersion.v_1_15_2);
        serverVersionIsLowerThan1_8 = UtilServer.getServerVersion().isLowerThan(ServerVersion.v_1_8);
    }

    /**
     * Clears the shared violation store on Check for all players at once, then optionally tells
     * alert recipients that the reset happened.
     */
    public void reset() {
        Check.violations.clear();

        if (getConfig().getBoolean("violation-reset.message-enabled")) {
            // The configured message has %prefix% replaced with the configured prefix, is passed
            // through UtilColor.translate, and is sent only to players in alertsEnabled.
            Vulcan.alertsEnabled.forEach(p -> p.sendMessage(UtilColor.translate(getConfig().getString("violation-reset.message").replaceAll("%prefix%", getConfig().getString("prefix")))));
        }
    }

    static {
        // 1200 is 20 scheduler ticks per second times 60 seconds, stored as the single element of
        // the array.
        ticksPerMinute = new int[1];
        ticksPerMinute[0] = 1200;
    }
}
