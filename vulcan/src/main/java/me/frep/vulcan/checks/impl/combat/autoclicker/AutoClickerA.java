/*
 * Handles packets whose id matches table entry 3 and flags whenever the click tracker's CPS
 * exceeds the configured maximum. It first returns for players who are digging or placing, whose
 * ping is above entry 4, or who recently dropped an item, broke or placed a block, or dug. There
 * is no buffer: every qualifying packet over the limit produces a flag. The static table is filled
 * at class load, before the constructor and the handler use it.
 */
package me.frep.vulcan.checks.impl.combat.autoclicker;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.config.Config;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

public class AutoClickerA extends Check {

    public AutoClickerA() {
        super("AutoClickerA", "Auto Clicker (Type A)", CheckType.COMBAT, autoClickerAParams[0] != 0, autoClickerAParams[0] != 0, autoClickerAParams[1] !=0, autoClickerAParams[2], autoClickerAParams[0]);
    }

    // Constant table for the check settings, packet id and ping limit
    private static int[] autoClickerAParams;

    static {
        initParams();
    }

    /**
     * Read once per instance at construction, so a later change to settings.autoclicker-max-cps is
     * not seen by an existing instance.
     */
    private final int maxCPS = Config.getInstance().getConfig().getInt("settings.autoclicker-max-cps");

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        // Every other packet id is ignored, so all the work happens for this one packet type.
        if (isEqual(event.getPacketId(), autoClickerAParams[3])) {
            final Player player = event.getPlayer();
            final PlayerData data = getPlayerData(player);
            if (isNull(data)) {
                return;
            }
            // Clicks made while digging or placing are not judged.
            if (!isZero(data.state.isDigging ? 1 : 0)) {
                return;
            }
            if (!isZero(data.state.isPlacing ? 1 : 0)) {
                return;
            }
            final int ping = getPing(player);
            // The limit is inclusive: a ping of 3000 continues and 3001 returns.
            if (!isAtMost(ping, autoClickerAParams[4])) {
                return;
            }
            // Each of these gates continues only when elapsed holds for its window: 500 ms after a
            // drop, 2500 ms after a break and 1000 ms after a place.
            if (!isNonZero(elapsed(data.lastItemDrop, 500L) ? 1 : 0)) {
                return;
            }
            if (!isNonZero(elapsed(data.lastBreak, 2500L) ? 1 : 0)) {
                return;
            }
            if (!isNonZero(elapsed(data.lastPlace, 1000L) ? 1 : 0)) {
                return;
            }
            // Unlike the gates above, this one returns directly when elapsed(lastBukkitDig, 150)
            // is false.
            if (isZero(elapsed(data.lastBukkitDig, 150L) ? 1 : 0)) {
                return;
            }
            final int cps = data.autoclicker.getCPS();
            // The comparison is strict. With a maximum of 20, a CPS of 20 passes and 21 flags.
            if (isGreaterThan(cps, this.maxCPS)) {
                flag(player, "CPS=" + cps);
            }
        }
    }

    private static void initParams() {
        autoClickerAParams = new int[5];
        autoClickerAParams[0] = " ".length();
        autoClickerAParams[1] = 0;
        autoClickerAParams[2] = 8;
        autoClickerAParams[3] = 43;
        autoClickerAParams[4] = 3000;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private static boolean isAtMost(int n, int n2) {
        return n <= n2;
    }

    private static boolean isGreaterThan(int n, int n2) {
        return n > n2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }
}
