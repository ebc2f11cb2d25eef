/*
 * Flags any keep-alive whose id is zero, judging each packet alone. onReceive drops every packet
 * whose id is not values[2], wraps the rest as keep-alives and compares their id with 0L. Nothing
 * is stored in player data, so earlier packets never affect the outcome.
 */
package me.frep.vulcan.checks.impl.player.disabler;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packetwrappers.in.keepalive.WrappedPacketInKeepAlive;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;

import org.bukkit.entity.Player;

public class DisablerB extends Check {

    private static int[] values;

    public DisablerB() {
        super("DisablerB", "Disabler (Type B)", CheckType.PLAYER, (values[0] != 0), (values[0] != 0), (values[1] != 0), values[0], values[0]);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (!intsEqual(event.getPacketId(), values[2])) return;

        Player player = event.getPlayer();

        WrappedPacketInKeepAlive packet = new WrappedPacketInKeepAlive(event.getNMSPacket());
        long id = packet.getId();
        // A keep-alive with id 0 is flagged
        int result = (isZero(Long.compare(id, 0L)) ? values[0] : values[1]);

        if (isNonZero(result)) {
            flag(player, null);
        }
    }

    private static void initValues() {
        values = new int[3];
        values[0] = 1;
        values[1] = 0;
        values[2] = 16;
    }

    static {
        // Runs when the class is initialized, before any constructor reads values[0] and
        // values[1].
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
