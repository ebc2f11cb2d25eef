/*
 * Flags a player whose gaps between consecutive use-entity packets stay almost identical. Each
 * packet's delay since playerData.killAuraPLastAttack is appended to playerData.lists.killAuraP.
 * Delays out of range reset the list, and once it holds enough samples their spread moves the
 * killAuraP buffer. The timestamp is written last, so the next packet measures from this one.
 */
package me.frep.vulcan.checks.impl.combat.killaura;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import java.util.Collections;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilTime;

import org.bukkit.entity.Player;

public class KillAuraP extends Check {
    private static int[] VALUES;

    static {
        initValues();
    }

    public KillAuraP() {
        super("KillAuraP", "Kill Aura (Type P)", CheckType.COMBAT, VALUES[0] != 0,
                VALUES[0] != 0, VALUES[1] != 0, VALUES[2], VALUES[0]);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent e) {
        if (!isNonZero(isUseEntity(e) ? 1 : 0)) {
            return;
        }
        final Player player = e.getPlayer();
        final PlayerData playerData = this.getPlayerData(player);
        if (isNull(playerData)) {
            return;
        }
        final long delay = UtilTime.timeNow() - playerData.killAuraPLastAttack;
        playerData.lists.killAuraP.add(delay);
        "".length();
        // A delay under 10 ms or over 1000 ms clears the list, including the sample just added, so
        // a window only ever holds delays from 10 to 1000 ms inclusive.
        if (!isNotNegative((delay < 10L) ? -1 : ((delay == 10L) ? 0 : 1))
                || isPositive((delay < 1000L) ? -1 : ((delay == 1000L) ? 0 : 1))) {
            playerData.lists.killAuraP.clear();
        }
        // Evaluation starts once the list passes VALUES[3] (10), that is, at 11 samples.
        if (isGreater(playerData.lists.killAuraP.size(), VALUES[3])) {
            Collections.sort(playerData.lists.killAuraP);
            // spread between the longest and shortest attack delay
            final long range = playerData.lists.killAuraP.get(playerData.lists.killAuraP.size() - VALUES[0]) - playerData.lists.killAuraP
                    .get(VALUES[1]);
            // Example: eleven delays between 500 and 540 ms give a range of 40, which is under 50,
            // so the buffer rises by one.
            if (isNegative((range < 50L) ? -1 : ((range == 50L) ? 0 : 1))) {
                playerData.verbose.killAuraP += 1.0;
                "".length();
            } else if (isPositive((playerData.verbose.killAuraP > 0.0) ? 1 : ((playerData.verbose.killAuraP == 0.0) ? 0 : -1))) {
                playerData.verbose.killAuraP -= 1.0;
            }
            // Four tight windows in a row from 0 reach 4.0 and flag; multiplying by 0.8 leaves
            // 3.2, so the next tight window flags again.
            final boolean overLimit = playerData.verbose.killAuraP > 3.0;
            if (isPositive(overLimit ? 1 : ((playerData.verbose.killAuraP == 3.0) ? 0 : -1))) {
                this.flag(player, "range=" + range);
                playerData.verbose.killAuraP *= 0.8;
            }
            // Clearing after every evaluation keeps the windows from overlapping: the next check
            // needs eleven fresh samples.
            playerData.lists.killAuraP.clear();
        }
        playerData.killAuraPLastAttack = UtilTime.timeNow();
    }

    private static void initValues() {
        VALUES = new int[4];
        VALUES[0] = 1;
        VALUES[1] = 0;
        VALUES[2] = 8;
        VALUES[3] = 10;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNotNegative(final int n) {
        return n >= 0;
    }

    private static boolean isNegative(final int n) {
        return n < 0;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }
}
