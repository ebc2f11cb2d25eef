package io.github.retrooper.packetevents.utils.player;

import io.github.retrooper.packetevents.packetwrappers.SendableWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/**
 * Stand-in for the PacketEvents 1.x player utilities (stubs/): each player's ping and client
 * version as the host set them when the player joined, and the packets sent to each player.
 */
public class PlayerUtils {

    private final Map<UUID, Integer> pings = new ConcurrentHashMap<>();
    private final Map<UUID, ClientVersion> versions = new ConcurrentHashMap<>();
    private final Map<UUID, List<SendableWrapper>> sent = new ConcurrentHashMap<>();

    /** Called by the host when the player joins. */
    public void setConnection(Player player, int ping, ClientVersion version) {
        pings.put(player.getUniqueId(), ping);
        versions.put(player.getUniqueId(), version);
    }

    public int getPing(Player player) {
        Integer ping = pings.get(player.getUniqueId());
        return ping == null ? 0 : ping;
    }

    /** Null for a player who is not connected. */
    public ClientVersion getClientVersion(Player player) {
        return versions.get(player.getUniqueId());
    }

    public void sendPacket(Player player, SendableWrapper packet) {
        List<SendableWrapper> packets = sent.computeIfAbsent(player.getUniqueId(), id -> new ArrayList<>());
        synchronized (packets) {
            packets.add(packet);
            if (packets.size() > 100) {
                packets.remove(0);
            }
        }
    }

    /** The newest packet of that type sent to the player, or null. */
    public <T extends SendableWrapper> T getLastSent(Player player, Class<T> type) {
        List<SendableWrapper> packets = sent.get(player.getUniqueId());
        if (packets != null) {
            synchronized (packets) {
                for (int i = packets.size() - 1; i >= 0; i--) {
                    if (type.isInstance(packets.get(i))) {
                        return type.cast(packets.get(i));
                    }
                }
            }
        }
        return null;
    }
}
