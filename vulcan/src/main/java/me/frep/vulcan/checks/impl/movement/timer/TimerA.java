/*
 * Measures the gap between a player's successive movement packets and stores each gap in the
 * per-player timerSamples buffer. Once the buffer is full, it compares the average gap against a
 * 50 ms baseline. onReceive adds the samples and resets lastFlying, while onSend pads the buffer
 * with a 150 ms sample on one outgoing packet type, which raises the average. The violation buffer
 * playerData.verbose.timerA rises when intervals are fast and steady, decays otherwise, and calls
 * flag once it passes 35.
 */
package me.frep.vulcan.checks.impl.movement.timer;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.event.impl.PacketSendEvent;
import io.github.retrooper.packetevents.packettype.PacketType;

import java.util.Collection;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilMath;
import me.frep.vulcan.utilities.UtilTime;

import org.bukkit.entity.Player;

public class TimerA extends Check {
    // check settings and the id of the handled outgoing packet
    private static int[] config;
    static {
        initConfig();
    }
    public TimerA() {
        // config[0] is 1 and config[1] is 0, so Check receives true, true, false, 8 and 1.
        super("TimerA", "Timer (Type A)", CheckType.MOVEMENT, config[0] != 0, config[0] != 0, config[1] != 0, config[2], config[0]);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        // Each "condition ? config[0] : config[1]" picks 1 or 0, so this branch runs only for
        // movement packets.
        if (nonZeroInts(PacketType.Client.Util.isInstanceOfFlying(event.getPacketId()) ? config[0] : config[1])) {
            Player player = event.getPlayer();
            PlayerData playerData = getPlayerData(player);
            if (isNull(playerData)) {
                return;
            }
            long delta = UtilTime.timeNow() - playerData.lastFlying;
            // Gaps of 5 ms or less are not sampled, but lastFlying is still reset at the end of
            // the branch.
            if (isPositive(delta > 5L ? 1 : 0)) {
                playerData.timerSamples.add(delta);
            }
            if (nonZeroInts(playerData.timerSamples.isFull() ? config[0] : config[1])) {
                double ticksPassed = playerData.timerSamples.stream().mapToDouble(Long::longValue).average().orElse(0);
                double deviation = UtilMath.getStandardDeviation((Collection) playerData.timerSamples);
                // An average gap of 40 ms gives a speed of 1.25, past the 1.05 limit, while 50 ms
                // gives 1.0. The limit is crossed once the average drops below about 47.6 ms.
                double speed = 50 / ticksPassed;
                // A deviation under 200 maps to -1, which isNegative accepts, and being near a
                // boat skips the increment.
                if (isPositive(speed > 1.05 ? 1 : 0) && zeroInts(playerData.loc.isNearBoatB ? config[0] : config[1])
                        && isNegative(deviation < 200.0D ? -1 : 0)) {
                    // Starting from zero, 36 suspicious full-buffer packets reach 36 > 35 and
                    // flag. Halving leaves 18, so 18 more packets flag again.
                    if (isPositive((playerData.verbose.timerA += 1.0) > 35.0 ? 1 : 0)) {
                        flag(player, "speed=" + speed * 100.0D + "% deviation=" + deviation);
                        playerData.verbose.timerA *= 0.5D;
                    }
                } else if (isPositive(playerData.verbose.timerA > 0 ? 1 : 0)) {
                    // The guard only requires a value above zero, so a buffer of 3 drops to -2.
                    playerData.verbose.timerA -= 5.0D;
                }
            }
            playerData.lastFlying = UtilTime.timeNow();
        }
    }

    @PacketHandler
    public void onSend(PacketSendEvent event) {
        if (intsEqual(event.getPacketId(), config[3])) {
            PlayerData playerData = getPlayerData(event.getPlayer());
            // The 150 ms sample is added only when elapsed(lastJoin, 3000) is true. It lengthens
            // the average gap and so lowers the computed speed.
            if (isNotNull(playerData) && nonZeroInts(elapsed(playerData.lastJoin, 3000L) ? config[0] : config[1])) {
                playerData.timerSamples.add(150L);
            }
        }
    }

    private static void initConfig() {
        config = new int[4];
        config[0] = 1;
        config[1] = 2 ^ 2;
        config[2] = 122 ^ 114;
        config[3] = 54;
    }

    private static boolean intsEqual(int first, int second) {
        return first == second;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean nonZeroInts(int value) {
        return value != 0;
    }

    private static boolean zeroInts(int value) {
        return value == 0;
    }

    private static boolean isNegative(int value) {
        return value < 0;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }
}
