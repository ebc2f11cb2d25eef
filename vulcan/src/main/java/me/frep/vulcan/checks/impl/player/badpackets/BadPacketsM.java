/*
 * Counts consecutive flying packets that carry no position while the player rides nothing, has a
 * ping of at most 500, and Vulcan.instance.serverVersionIsHigherThan1_9 is false. The running
 * count lives in playerData.streak. Any flying packet that misses one of these conditions resets
 * it to constants[1], which is 0. Once the count passes constants[4], which is 20, every further
 * packet in the same streak flags.
 */
package me.frep.vulcan.checks.impl.player.badpackets;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packettype.PacketType;
import io.github.retrooper.packetevents.packetwrappers.in.flying.WrappedPacketInFlying;

import me.frep.vulcan.Vulcan;
import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

public class BadPacketsM extends Check {

    private static int[] constants;

    static {
        initConstants();
    }

    public BadPacketsM() {
        super("BadPacketsM", "Bad Packets *(Type M)*", CheckType.PLAYER, constants[0] != 0, constants[0] != 0, constants[1] != 0, constants[2], constants[0]);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (isNonZero((PacketType.Client.Util.isInstanceOfFlying(event.getPacketId()) ? 1 : 0))) {
            final Player player = event.getPlayer();
            PlayerData playerData = getPlayerData(player);
            if (isNull(playerData)) return;

            final WrappedPacketInFlying wrapper = new WrappedPacketInFlying(event.getNMSPacket());

            // Both vehicle tests must pass: isInsideVehicle must be false and getVehicle must
            // return null.
            if (isZero((wrapper.isPosition() ? 1 : 0)) && isZero((player.isInsideVehicle() ? 1 : 0)) && isNull(player.getVehicle()) && isLessOrEqual(getPing(player), constants[3]) && isZero((Vulcan.instance.serverVersionIsHigherThan1_9 ? 1 : 0))) {
                // The increment happens inside the test, so streak grows before it reaches the
                // threshold. The 21st packet is the first to flag. Flagging does not reset streak,
                // so the 22nd, 23rd and later packets flag too.
                if (isGreater(playerData.streak += constants[0], constants[4])) {
                    flag(player, null);
                }
            } else {
                // A single positioned packet, vehicle, high ping or newer server clears the whole
                // run, so the count must start again from zero.
                playerData.streak = constants[1];
            }
        }
    }

    private static void initConstants() {
        constants = new int[5];
        constants[0] = 1;
        constants[1] = 0;
        constants[2] = 15;
        constants[3] = 500;
        constants[4] = 20;
    }

    private static boolean isLessOrEqual(int n, int n2) {
        return n <= n2;
    }

    private static boolean isGreater(int n, int n2) {
        return n > n2;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }
}
