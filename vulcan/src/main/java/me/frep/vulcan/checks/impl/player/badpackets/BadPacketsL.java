/*
 * Counts held-item-slot packets, matched by id constants[3], that re-select the slot already held.
 * A repeat adds one to verbose.badPacketsL while elapsed() holds for lastServerPosition with 1000.
 * Any other packet removes one if the buffer is positive. The check flags once the buffer passes 2
 * and then halves it.
 */
package me.frep.vulcan.checks.impl.player.badpackets;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packetwrappers.in.helditemslot.WrappedPacketInHeldItemSlot;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

public class BadPacketsL extends Check {

    private static int[] constants;

    static {
        initConstants();
    }

    public BadPacketsL() {
        super("BadPacketsL", "Bad Packets (Type L)", CheckType.PLAYER, constants[0] != 0, constants[0] != 0, constants[1] != 0, constants[2], constants[0]);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (isEqual(event.getPacketId(), constants[3])) {
            final Player player = event.getPlayer();
            PlayerData playerData = getPlayerData(player);
            if (isNull(playerData)) return;

            WrappedPacketInHeldItemSlot wrapper = new WrappedPacketInHeldItemSlot(event.getNMSPacket());
            int slot = wrapper.getCurrentSelectedSlot();

            // delta is 1 when the slot equals playerData.lastSlot and 0 otherwise; it marks a
            // repeat and holds no time.
            int delta = (isEqual(slot, playerData.lastSlot)) ? constants[0] : constants[1];

            // A repeat that fails the elapsed() test falls to the else branch and lowers the
            // buffer like a normal slot change.
            if (isNonZero((delta)) && isNonZero((elapsed(playerData.lastServerPosition, 1000) ? 1 : 0))) {
                playerData.verbose.badPacketsL++;
            } else if (isPositive(Double.compare(playerData.verbose.badPacketsL, 0))) {
                playerData.verbose.badPacketsL--;
            }

            // Example: three repeats from 0 give 1, 2, 3; the third flags and halves to 1.5, so
            // the very next repeat (2.5) flags again.
            if (isPositive(Double.compare(playerData.verbose.badPacketsL, 2))) {
                flag(player, null);
                playerData.verbose.badPacketsL *= 0.5;
            }

            // Updated on every matching packet, flagged or not, so each packet is compared only
            // with the one before it.
            playerData.lastSlot = slot;
        }
    }

    private static void initConstants() {
        constants = new int[4];
        constants[0] = 1;
        constants[1] = 0;
        constants[2] = 5;
        constants[3] = 36;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }
}
