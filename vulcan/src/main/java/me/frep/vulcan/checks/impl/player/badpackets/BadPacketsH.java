/*
 * Compares each incoming packet with id 46 to the time of the last movement packet and counts
 * those that arrive less than 5 ms after it. The counter goes up by one for each close packet and
 * down by one for each other packet. It flags once the counter passes 4, and then the counter is
 * halved. Clients or servers above 1.9, a transaction ping over 500, or a recent join, lastFast or
 * lastSkippedFlying reset the counter to 0 and skip the check.
 */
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

public class BadPacketsH extends Check {

    public BadPacketsH() {
        super("BadPacketsH", "Bad Packets (Type H)", CheckType.PLAYER, true, true, false, 20, 2);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (event.getPacketId() != 46) return;

        final Player player = event.getPlayer();
        final PlayerData data = getPlayerData(player);

        if (data == null) return;

        if (UtilPlayer.getClientVersion(player) != null && UtilPlayer.getClientVersion(player).isHigherThan(ClientVersion.v_1_9)
                || Vulcan.instance.serverVersionIsHigherThan1_9
                || data.transactionPing > 500
                || !elapsed(data.lastJoin, 5000L)
                || !elapsed(data.lastFast, 1500L)
                || !elapsed(data.lastSkippedFlying, 2000L)) {

            data.verbose.badPacketsH = 0;

            return;
        }

        final long delta = System.currentTimeMillis() - data.lastMovePacket;

        // Example: a packet 3 ms after the last move counts, while one at 5 ms does not.
        final boolean flagged = delta < 5;

        if (flagged) {
            data.verbose.badPacketsH++;
        } else if (data.verbose.badPacketsH > 0){
            data.verbose.badPacketsH--;
        }

        if (data.verbose.badPacketsH > 4) {
            flag(player, "delta=" + delta);
            data.verbose.badPacketsH *= 0.5;
        }
    }
}
