/*
 * Flags players who send a block-dig packet releasing item use while their state says they are
 * placing. onReceive handles only the packet id in constants[3] and skips clients known to be
 * above 1.9 and servers above 1.9. It turns the release-while-placing test into 1 or 0 through
 * constants and counts it in playerData.verbose.noSlowA until flag is called.
 */
package me.frep.vulcan.checks.impl.movement.noslow;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packetwrappers.in.blockdig.WrappedPacketInBlockDig;
import io.github.retrooper.packetevents.utils.player.ClientVersion;

import me.frep.vulcan.Vulcan;
import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilPlayer;

import org.bukkit.entity.Player;

public class NoSlowA extends Check {
    public NoSlowA() {
        super("NoSlowA", "No Slow (Type A)", CheckType.PLAYER, true, true, false, 10, 1);
    }

    /**
     * Filled once by initConstants from the static block; indexes 0 and 1 are the 1 and 0 results
     * of the test in onReceive.
     */
    private static int[] constants;

    static {
        NoSlowA.initConstants();
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        if (!isEqual(event.getPacketId(), NoSlowA.constants[3])) return;
        final Player player = event.getPlayer();
        final PlayerData playerData = this.getPlayerData(player);
        if (isNull(playerData)) return;
        final WrappedPacketInBlockDig packet = new WrappedPacketInBlockDig(event.getNMSPacket());
        // A null client version does not return here, so players whose version is unknown are
        // still checked.
        if (isNotNull(UtilPlayer.getClientVersion(player)) && !isFalse(UtilPlayer.getClientVersion(player).isHigherThan(ClientVersion.v_1_9) ? 1 : 0)) return;
        if (isTrue(Vulcan.instance.serverVersionIsHigherThan1_9 ? 1 : 0)) return;
        // The value is 1 only when both the dig type and the placing state hold.
        final int releasedWhilePlacing = isTrue(packet.getDigType().equals(WrappedPacketInBlockDig.PlayerDigType.RELEASE_USE_ITEM) ? 1 : 0) && isTrue(playerData.state.isPlacing ? 1 : 0) ? NoSlowA.constants[0] : NoSlowA.constants[1];
        // A hit adds 1; a miss lowers a positive buffer by 1, so a buffer holding whole numbers
        // never drops below zero.
        if (isTrue(releasedWhilePlacing)) {
            ++playerData.verbose.noSlowA;
        } else if (isPositive((playerData.verbose.noSlowA > 0.0) ? 1 : ((playerData.verbose.noSlowA == 0.0) ? 0 : -1))) {
            --playerData.verbose.noSlowA;
        }
        // From zero, four straight hits reach 4 and flag; resetting to 1.0 keeps part of the
        // count, so three more straight hits flag again.
        if (isPositive((playerData.verbose.noSlowA > 3.0) ? 1 : ((playerData.verbose.noSlowA == 3.0) ? 0 : -1))) {
            this.flag(player, null);
            playerData.verbose.noSlowA = 1.0;
        }
    }
    
    private static void initConstants() {
        NoSlowA.constants = new int[4];
        NoSlowA.constants[0] = 1;
        NoSlowA.constants[1] = 0;
        NoSlowA.constants[2] = 10;
        // Packet id handled by this check
        NoSlowA.constants[3] = 27;
    }

    private static boolean isEqual(final int lhs, final int rhs) {
        return lhs == rhs;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isTrue(final int value) {
        return value != 0;
    }

    private static boolean isFalse(final int value) {
        return value == 0;
    }

    private static boolean isPositive(final int value) {
        return value > 0;
    }
    
}
