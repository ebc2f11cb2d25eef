/*
 * Watches transaction replies and flying packets for one player, to catch transaction answers that
 * keep coming while movement packets stop. A reply matching the tracked transactionID adds 2 to a
 * verbose counter when the last movement packet is more than 100 ms and less than 25 seconds old.
 * Any other matching reply clears the counter. Every flying packet also clears it, so only replies
 * with no movement between them can build it up.
 */
package me.frep.vulcan.checks.impl.player.badpackets;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packettype.PacketType;
import io.github.retrooper.packetevents.packetwrappers.in.transaction.WrappedPacketInTransaction;
import io.github.retrooper.packetevents.utils.player.ClientVersion;

import me.frep.vulcan.Vulcan;
import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilPlayer;
import me.frep.vulcan.utilities.UtilTime;

import org.bukkit.entity.Player;

/**
 * Times replies to the current transaction against the last movement packet, and flags a client
 * that answers it a third time while its movement has stopped.
 */
public class BadPacketsC extends Check {

    public BadPacketsC() {
        super("BadPacketsC", "Bad Packets (Type C)", CheckType.PLAYER, true, true, false, 20, 2);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        // Transaction packet
        if (event.getPacketId() == 7) {

            final Player player = event.getPlayer();
            final PlayerData data = getPlayerData(player);

            if (data == null) return;

            final WrappedPacketInTransaction wrapper = new WrappedPacketInTransaction(event.getNMSPacket());

            // Replies are ignored for a few seconds after a join, world change, server position,
            // teleport or death. They are also ignored for players allowed to fly, dead players,
            // and 1.9+ clients or servers, and the counter is left as it is in all these cases.
            if (elapsed(data.lastJoin, 3000L)
                    && elapsed(data.lastWorldChange, 2500L)
                    && elapsed(data.lastServerPosition, 3000L)
                    && elapsed(data.lastTeleport, 3000L)
                    && elapsed(data.lastDeath, 3000L)
                    && !player.getAllowFlight()
                    && !(UtilPlayer.getClientVersion(player) != null && UtilPlayer.getClientVersion(player).isHigherThan(ClientVersion.v_1_9))
                    && !Vulcan.instance.serverVersionIsHigherThan1_9
                    && !player.isDead()) {

                if (wrapper.getActionNumber() == data.transactionID) {
                    // Example: replies 300 ms, 1 s and 2 s after the last move take the counter to
                    // 2, 4 and 6, while a reply 50 ms after a move sets it back to 0.
                    final long difference = UtilTime.timeNow() - data.lastMovePacket;

                    if ((difference > 100) && (difference < 25000L)) data.verbose.badPacketsC += 2;
                    else if (data.verbose.badPacketsC > 0) data.verbose.badPacketsC = 0;

                    // Past 5 (the third such reply) it flags, and the count drops back to 2.
                    if (data.verbose.badPacketsC > 5) {
                        flag(player, "delay=" + difference);
                        data.verbose.badPacketsC = 2;
                    }
                }
            }
        } else if (PacketType.Client.Util.isInstanceOfFlying(event.getPacketId())) {
            final PlayerData data = getPlayerData(event.getPlayer());
            if (data == null) return;

            data.verbose.badPacketsC = 0;
        }
    }
}
