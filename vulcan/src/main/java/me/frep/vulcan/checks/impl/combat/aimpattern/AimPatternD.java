package me.frep.vulcan.checks.impl.combat.aimpattern;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Flags big turns that keep the pitch exactly still, over and over, as an aimbot that turns only
 * the yaw does; a hand swinging the mouse that far moves it up or down a little.
 */
public class AimPatternD extends Check {

    public AimPatternD() {
        super("AimPatternD", "Aim Pattern (Type D)", CheckType.COMBAT, true, true, false, 8, 1);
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
        final float deltaYaw = data.loc.deltaYaw;
        if (deltaYaw < 5.0F) {
            return;
        }
        // Looking straight up or down the pitch cannot move any further, so it may rest there.
        if (data.loc.deltaPitch == 0.0F && Math.abs(data.loc.toPitch) < 90.0F) {
            if (++data.verbose.aimPatternD > 12.0) {
                flag(player, "yaw=" + deltaYaw);
                data.verbose.aimPatternD *= 0.5;
            }
        } else if (data.verbose.aimPatternD > 0.0) {
            data.verbose.aimPatternD -= 1.0;
        }
    }
}
