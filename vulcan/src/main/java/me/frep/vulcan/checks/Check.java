package me.frep.vulcan.checks;

import io.github.retrooper.packetevents.event.PacketListener;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packettype.PacketType;
import io.github.retrooper.packetevents.packetwrappers.in.useentity.WrappedPacketInUseEntity;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;
import me.frep.api.VulcanFlagEvent;
import me.frep.vulcan.Vulcan;
import me.frep.vulcan.config.Config;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilColor;
import me.frep.vulcan.utilities.UtilLag;
import me.frep.vulcan.utilities.UtilTask;
import me.frep.vulcan.utilities.UtilTime;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

/**
 * Base of every check. Packet checks are registered with PacketEvents and the others with Bukkit,
 * so a check is a listener of both kinds. Its enabled and bannable switches live in the checks
 * config under checks.&lt;type&gt;.&lt;identifier&gt;; the values given to the constructor are the
 * defaults written for a check the file does not hold yet.
 */
public class Check implements Listener, PacketListener {

    /**
     * Violations per player and check. Packet checks flag on network threads, so both levels are
     * concurrent maps. Cleared by the violation reset; a player's entry goes when he quits.
     */
    public static Map<UUID, Map<Check, Integer>> violations = new ConcurrentHashMap<>();

    /** violations.txt is appended to from several threads, one line at a time. */
    private static final Object LOG_LOCK = new Object();

    @Getter
    private final String identifier, name;
    @Getter
    private final CheckType type;
    @Getter
    private final boolean packetCheck;
    @Getter
    private boolean enabled, bannable;
    private final int maxViolations;

    /**
     * The last value is passed by every check and read by nothing.
     */
    public Check(String identifier, String name, CheckType type, boolean packetCheck, boolean enabled,
                 boolean bannable, int maxViolations, int unused) {
        this.identifier = identifier;
        this.name = name;
        this.type = type;
        this.packetCheck = packetCheck;
        this.maxViolations = maxViolations;
        final FileConfiguration config = Config.getInstance().getChecksConfig();
        if (!config.contains(path("enabled")) || !config.contains(path("bannable"))) {
            if (!config.contains(path("enabled"))) config.set(path("enabled"), enabled);
            if (!config.contains(path("bannable"))) config.set(path("bannable"), bannable);
            Config.getInstance().saveChecksConfig();
        }
        this.enabled = config.getBoolean(path("enabled"));
        this.bannable = config.getBoolean(path("bannable"));
    }

    /**
     * Kept in the checks config too, so a change made in the menu outlives a reload and a restart.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        Config.getInstance().getChecksConfig().set(path("enabled"), enabled);
        Config.getInstance().saveChecksConfig();
    }

    public void setBannable(boolean bannable) {
        this.bannable = bannable;
        Config.getInstance().getChecksConfig().set(path("bannable"), bannable);
        Config.getInstance().saveChecksConfig();
    }

    private String path(String key) {
        return "checks." + type + "." + identifier + "." + key;
    }

    /**
     * Counts one violation of this check for the player, alerts staff, fires VulcanFlagEvent,
     * logs it to violations.txt and, when the check is bannable and the count reaches its max
     * violations, punishes the player as /vulcan ban does. Alerts, the event and the punishment
     * run on the main thread. A disabled check flags nothing.
     */
    protected void flag(Player player, String info) {
        if (!enabled || player == null) {
            return;
        }
        final int vl = violations.computeIfAbsent(player.getUniqueId(), uuid -> new ConcurrentHashMap<>())
                .merge(this, 1, Integer::sum);
        final String details = info == null ? "" : " " + info;
        final TextComponent alert = new TextComponent(UtilColor.translate(Vulcan.instance.getConfig().getString("prefix")
                + " &f" + player.getName() + " &7failed &c" + name + " &7(x" + vl + ")" + details));
        for (Player staff : new ArrayList<>(Vulcan.alertsEnabled)) {
            new AlertMessageTask(this, staff, alert).runTask(Vulcan.instance);
        }
        new FlagEventTask(this, new VulcanFlagEvent(player, this, info, vl)).runTask(Vulcan.instance);
        // /logs shows each line up to the first "failed", so the line does not use that word.
        final String line = "[" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + "] "
                + player.getName() + " " + name + " x" + vl + details;
        synchronized (LOG_LOCK) {
            try (PrintWriter writer = new PrintWriter(new FileWriter(Vulcan.instance.getDataFolder() + "/violations.txt", true))) {
                writer.println(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bannable && vl == maxViolations) {
            UtilTask.task(() -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "vulcan ban " + player.getName()));
        }
    }

    /**
     * The violations of that check for that player; 0 for none, and for an offline (null) player.
     */
    public int getViolations(Check check, Player player) {
        final Map<Check, Integer> counts = player == null ? null : violations.get(player.getUniqueId());
        final Integer count = counts == null ? null : counts.get(check);
        return count == null ? 0 : count;
    }

    protected PlayerData getPlayerData(Player player) {
        return Vulcan.instance.getDataManager().getPlayerData(player);
    }

    /**
     * True only when strictly more than ms milliseconds have passed since time.
     */
    protected boolean elapsed(long time, long ms) {
        return UtilTime.elapsed(time, ms);
    }

    protected int getPing(Player player) {
        return UtilLag.getPing(player);
    }

    /**
     * An attack on any entity; interactions do not count.
     */
    protected boolean isUseEntity(PacketReceiveEvent event) {
        return event.getPacketId() == PacketType.Client.USE_ENTITY && new WrappedPacketInUseEntity(event.getNMSPacket()).getAction()
                == WrappedPacketInUseEntity.EntityUseAction.ATTACK;
    }

    /**
     * Any use of a player entity, attack or interaction.
     */
    protected boolean isUseEntityPlayer(PacketReceiveEvent event) {
        return event.getPacketId() == PacketType.Client.USE_ENTITY && new WrappedPacketInUseEntity(event.getNMSPacket()).getEntity() instanceof Player;
    }

    /**
     * A movement packet that carries a rotation: look or position and look.
     */
    protected boolean isRotation(PacketReceiveEvent event) {
        return event.getPacketId() == PacketType.Client.LOOK || event.getPacketId() == PacketType.Client.POSITION_LOOK;
    }

    /**
     * A movement packet that carries a position: position or position and look.
     */
    protected boolean isPosition(PacketReceiveEvent event) {
        return event.getPacketId() == PacketType.Client.POSITION || event.getPacketId() == PacketType.Client.POSITION_LOOK;
    }
}
