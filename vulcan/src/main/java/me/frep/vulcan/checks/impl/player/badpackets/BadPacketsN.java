/*
 * Scores packets with id constants[3] by how soon they arrive after playerData.lastMovePacket, but
 * only while playerData.lastFlyingDelay lies strictly between 40 and 100 ms. Gaps under 10 ms add
 * one to verbose.badPacketsN, and longer ones take one off. The check flags once the buffer passes
 * 10 and then quarters it. This class only reads lastMovePacket and lastFlyingDelay and never
 * writes them.
 */
package me.frep.vulcan.checks.impl.player.badpackets;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

public class BadPacketsN extends Check {

    private static int[] constants;

    static {
        initConstants();
    }

    public BadPacketsN() {
        super("BadPacketsN", "Bad Packets *(Type N)*", CheckType.PLAYER, constants[0] != 0, constants[0] != 0, constants[1] != 0, constants[2], constants[0]);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (isEqual(event.getPacketId(), constants[3])) {
            final Player player = event.getPlayer();
            PlayerData playerData = getPlayerData(player);
            if (isNull(playerData)) return;

            long delta = System.currentTimeMillis() - playerData.lastMovePacket;
            long nMSdelta = playerData.lastFlyingDelay;

            // Outside the 40 to 100 ms window the buffer is neither raised nor lowered, so it
            // keeps its value.
            if (isPositive(Long.compare(nMSdelta, 40)) && isNegative(Long.compare(nMSdelta, 100))) {
                if (isNegative(Long.compare(delta, 10))) {
                    playerData.verbose.badPacketsN++;
                } else if (isPositive(Double.compare(playerData.verbose.badPacketsN, 0))) {
                    playerData.verbose.badPacketsN--;
                }

                if (isPositive(Double.compare(playerData.verbose.badPacketsN, 10))) {
                    flag(player, "delta=" + delta + " delay=" + nMSdelta);
                    // Example: eleven fast packets from 0 reach 11, which passes 10, flags and
                    // drops to 2.75. Eight more fast ones then reach 10.75 and flag again.
                    playerData.verbose.badPacketsN *= 0.25;
                }
            }
        }
    }

    private static void initConstants() {
        constants = new int[4];
        constants[0] = 1;
        constants[1] = 0;
        constants[2] = 15;
        constants[3] = 27;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNegative(int n) {
        return n < 0;
    }
}
