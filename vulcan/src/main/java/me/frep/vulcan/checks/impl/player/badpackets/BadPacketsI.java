package me.frep.vulcan.checks.impl.player.badpackets;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.utils.player.ClientVersion;

import me.frep.vulcan.Vulcan;
import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilPlayer;

import org.bukkit.entity.Player;

/**
 * Flags an attack sent after a sprint or sneak action with no movement packet in between, which a
 * client up to 1.9 never does; only such clients and servers are considered.
 */
public class BadPacketsI extends Check {

    public BadPacketsI() {
        super("BadPacketsI", "Bad Packets (Type I)", CheckType.PLAYER, true, true, false, 3, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (!isUseEntity(event)) return;

        final Player player = event.getPlayer();
        final PlayerData data = getPlayerData(player);

        if (data == null) return;

        if (UtilPlayer.getClientVersion(player) != null && UtilPlayer.getClientVersion(player).isHigherThan(ClientVersion.v_1_9)
                || Vulcan.instance.serverVersionIsHigherThan1_9
                || !elapsed(data.lastFast, 200L)) {

            return;
        }

        if (data.state.isSendingAction) {
            flag(player, null);
        }
    }
}
