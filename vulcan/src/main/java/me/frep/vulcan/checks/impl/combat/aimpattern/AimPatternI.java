package me.frep.vulcan.checks.impl.combat.aimpattern;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Flags a pitch that turns back on every rotation, up, down, up, as an aimbot's jitter does; a
 * hand keeps one direction for a few ticks now and then.
 */
public class AimPatternI extends Check {

    public AimPatternI() {
        super("AimPatternI", "Aim Pattern (Type I)", CheckType.COMBAT, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (!isRotation(event)) {
            return;
        }
        final Player player = event.getPlayer();
        final PlayerData data = getPlayerData(player);
        if (data == null) {
            return;
        }
        final float pitchChange = data.loc.toPitch - data.loc.fromPitch;
        // The counters count the rises and falls of the current run of turns; the one that grew
        // on the last rotation tells which way the pitch went then.
        final boolean lastUp = data.positivePitchTicks > data.lastPositivePitchTicks;
        final boolean lastDown = data.negativePitchTicks > data.lastNegativePitchTicks;
        data.lastPositivePitchTicks = data.positivePitchTicks;
        data.lastNegativePitchTicks = data.negativePitchTicks;
        // A change under a degree, or one the same way as the last, ends the run.
        if (Math.abs(pitchChange) < 1.0F || (pitchChange > 0.0F ? lastUp : lastDown)) {
            data.positivePitchTicks = 0;
            data.negativePitchTicks = 0;
            data.lastPositivePitchTicks = 0;
            data.lastNegativePitchTicks = 0;
        }
        if (Math.abs(pitchChange) < 1.0F) {
            return;
        }
        if (pitchChange > 0.0F) {
            data.positivePitchTicks++;
        } else {
            data.negativePitchTicks++;
        }
        // A second of turning back every tick.
        if (data.positivePitchTicks + data.negativePitchTicks > 20) {
            flag(player, "up=" + data.positivePitchTicks + " down=" + data.negativePitchTicks);
            data.positivePitchTicks = 0;
            data.negativePitchTicks = 0;
            data.lastPositivePitchTicks = 0;
            data.lastNegativePitchTicks = 0;
        }
    }
}
