package me.frep.vulcan.data;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.frep.vulcan.checks.Check;

import org.bukkit.entity.Player;

/**
 * The PlayerData of every joined player. Read from packet threads and the main thread.
 */
public class DataManager {

    private final Map<UUID, PlayerData> playerData = new ConcurrentHashMap<>();

    /**
     * Null for a player without data, and for a null player.
     */
    public PlayerData getPlayerData(Player player) {
        return player == null ? null : playerData.get(player.getUniqueId());
    }

    public void createPlayerData(Player player) {
        playerData.put(player.getUniqueId(), new PlayerData(player));
    }

    public void removePlayerData(PlayerData data) {
        if (data != null) {
            playerData.remove(data.player.getUniqueId());
            Check.violations.remove(data.player.getUniqueId());
        }
    }
}
