/*
 * Tracks whether a swing packet has arrived since the last flying packet. On each attack from a
 * pre-1.9 client on a pre-1.9 server, it raises a verbose counter for an attack without that swing
 * and lowers it for one with it. The swing flag is stored per player in PlayerData: the swing
 * branch sets it and each flying packet clears it. So the order swing, attack, flying keeps the
 * counter from rising.
 */
package me.frep.vulcan.checks.impl.player.badpackets;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packettype.PacketType;
import io.github.retrooper.packetevents.utils.player.ClientVersion;

import me.frep.vulcan.Vulcan;
import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilPlayer;
import me.frep.vulcan.utilities.UtilServer;

import org.bukkit.entity.Player;

/**
 * Counts attacks that arrive with no swing since the last movement packet, and flags when they
 * build up.
 */
public class BadPacketsD extends Check {

    public BadPacketsD() {
        super("BadPacketsD", "Bad Packets (Type D)", CheckType.PLAYER, true, true, false, 4, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        final Player player = event.getPlayer();

        final PlayerData data = getPlayerData(player);

        if (data == null) return;

        // Swing packet
        if (event.getPacketId() == 43) {

            data.badPacketsDSwung = true;

        } else if (isUseEntity(event)) {
            if (!Vulcan.instance.serverVersionIsHigherThan1_9
                    && !(UtilPlayer.getClientVersion(player) != null && UtilPlayer.getClientVersion(player).isHigherThan(ClientVersion.v_1_9))
                    && !UtilServer.isHigherThan1_9()) {
                // Example: two unswung attacks in a row take the count from 0 to 1 to 2 and flag.
                // An unswung attack followed by a swung one brings it back to 0.
                if (!data.badPacketsDSwung) {
                    data.verbose.badPacketsD++;
                } else if (data.verbose.badPacketsD > 0) {
                    data.verbose.badPacketsD--;
                }

                // Reaching 2 flags and resets the count to zero.
                if (data.verbose.badPacketsD > 1) {
                    flag(player, null);
                    data.verbose.badPacketsD = 0;
                }
            }
        } else if (PacketType.Client.Util.isInstanceOfFlying(event.getPacketId())) {
            data.badPacketsDSwung = false;
        }
    }
}
