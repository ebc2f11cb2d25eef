/*
 * Watches the packet whose id equals constants[3], read as an entity action, for sneak starts that
 * come too close together. Each START_SNEAKING is timed against playerData.lastSneak. Gaps
 * strictly between 5 and 80 ms add one to the verbose.badPacketsJ buffer, and other gaps take 0.5
 * off it. The check flags once the buffer passes 3. Timing only runs while elapsed() holds for
 * both lastSkippedFlying with 1000 and lastServerPosition with 2000, and only sneak starts that
 * get past those gates refresh lastSneak.
 */
package me.frep.vulcan.checks.impl.player.badpackets;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packetwrappers.in.entityaction.WrappedPacketInEntityAction;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilTime;

import org.bukkit.entity.Player;

public class BadPacketsJ extends Check {

    /**
     * Filled once by the static initializer before any constructor reads it; indices 0 and 1 act
     * as the values 1 and 0, index 2 goes to Check, and index 3 is the packet id matched.
     */
    private static int[] constants;

    static {
        initConstants();
    }

    public BadPacketsJ() {
        // Passes true, true, false, 10 and 1 to Check, taken from constants 0, 0, 1, 2 and 0.
        super("BadPacketsJ", "Bad Packets (Type J)", CheckType.PLAYER, constants[0] != 0, constants[0] != 0, constants[1] != 0, constants[2], constants[0]);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        final Player player = event.getPlayer();
        PlayerData playerData = getPlayerData(player);
        if (isNull(playerData)) return;

        if (isEqual(event.getPacketId(), constants[3])) {
            boolean skipping = elapsed(playerData.lastSkippedFlying, 1000) ? true : false;
            if (isNonZero((skipping ? 1 : 0))) {
                boolean teleported = elapsed(playerData.lastServerPosition, 2000) ? true : false;
                if (!isZero((teleported ? 1 : 0))) {
                    WrappedPacketInEntityAction wrapper = new WrappedPacketInEntityAction(event.getNMSPacket());
                    if (!isZero((wrapper.getAction().equals(WrappedPacketInEntityAction.PlayerAction.START_SNEAKING) ? 1 : 0))) {
                        final long deltaSneak = UtilTime.timeNow() - playerData.lastSneak;
                        // Both bounds are exclusive, so a gap of exactly 5 or 80 ms counts as
                        // normal and decays the buffer.
                        int delta = (isNegative(Long.compare(deltaSneak, 80))) && (isPositive(Long.compare(deltaSneak, 5))) ? constants[0] : constants[1];
                        if (isNonZero((delta))) {
                            playerData.verbose.badPacketsJ++;
                        } else if (isPositive(Double.compare(playerData.verbose.badPacketsJ, 0))) {
                            playerData.verbose.badPacketsJ -= 0.5;
                        }

                        // Example: four gaps of 40 ms from an empty buffer give 1, 2, 3, 4; the
                        // fourth passes 3, flags and is halved to 2, so two more fast sneaks flag
                        // again.
                        if (isPositive(Double.compare(playerData.verbose.badPacketsJ, 3))) {
                            flag(player, "delta=" + deltaSneak);
                            playerData.verbose.badPacketsJ *= 0.5;
                        }

                        // Stamped after scoring, so the next sneak start is measured from this
                        // one.
                        playerData.lastSneak = UtilTime.timeNow();
                    }
                }

            }
        }
    }

    private static void initConstants() {
        constants = new int[4];
        constants[0] = 1;
        constants[1] = 0;
        constants[2] = 10;
        constants[3] = 28;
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

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNegative(int n) {
        return n < 0;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }
}
