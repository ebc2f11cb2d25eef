package me.frep.vulcan.checks.impl.player.disabler;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packettype.PacketType;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Flags a client that keeps sending movement packets but no longer answers the transactions the
 * server sends it.
 */
public class DisablerC extends Check {

    public DisablerC() {
        super("DisablerC", "Disabler (Type C)", CheckType.PLAYER, true, true, false, 2, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        final Player player = event.getPlayer();
        final PlayerData data = getPlayerData(player);

        if (data == null) return;

        // Transaction packet: any reply shows the client still answers.
        if (event.getPacketId() == 7) {
            data.verbose.disablerC = 0;
        } else if (PacketType.Client.Util.isInstanceOfFlying(event.getPacketId())) {
            // A transaction goes out on every movement packet and the client answers each one
            // within its ping, so a second of lag leaves some 20 unanswered, not 100 (5 s of ticks).
            if (++data.verbose.disablerC > 100) {
                flag(player, "moves=" + (int) data.verbose.disablerC);
                data.verbose.disablerC = 0;
            }
        }
    }
}
