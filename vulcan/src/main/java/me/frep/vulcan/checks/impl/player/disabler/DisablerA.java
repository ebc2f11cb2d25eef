/*
 * Flags a player who sends a keep-alive with the same id as the keep-alive they sent before it.
 * onReceive drops every packet whose id is not values[2] and wraps the rest as keep-alives. It
 * compares the id with playerData.lastKeepAliveID, flags on a match, and then stores the new id so
 * the next packet is judged against it. The static initializer fills values before any constructor
 * reads it.
 */
package me.frep.vulcan.checks.impl.player.disabler;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packetwrappers.in.keepalive.WrappedPacketInKeepAlive;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

public class DisablerA extends Check {

    private static int[] values;

    public DisablerA() {
        super("DisablerA", "Disabler (Type A)", CheckType.PLAYER, (values[0] != 0), (values[0] != 0), (values[1] != 0), values[0], values[0]);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        // Only packets whose id equals values[2] (16) go further; all others return here before
        // any player data is read.
        if (!intsEqual(event.getPacketId(), values[2])) return;

        Player player = event.getPlayer();
        PlayerData playerData = getPlayerData(player);

        WrappedPacketInKeepAlive packet = new WrappedPacketInKeepAlive(event.getNMSPacket());
        long id = packet.getId();
        // A keep-alive repeating the previous id is flagged
        int result = (isZero(Long.compare(id, playerData.lastKeepAliveID)) ? values[0] : values[1]);

        if (isNonZero(result)) {
            flag(player, null);
        }

        // Written after the comparison and also after a flag; storing it before the compare would
        // make every packet equal to itself.
        playerData.lastKeepAliveID = id;
    }

    private static void initValues() {
        values = new int[3];
        values[0] = 1;
        values[1] = 0;
        values[2] = 16;
    }

    static {
        // Runs at class initialization, so values is set before the constructor reads values[0]
        // and values[1].
        initValues();
    }

    private static boolean isZero(int value) {
        if (value == 0) return true;
        return false;
    }

    private static boolean isNonZero(int value) {
        if (value != 0) return true;
        return false;
    }

    private static boolean intsEqual(int first, int second) {
        if (first == second) return true;
        return false;
    }
}
