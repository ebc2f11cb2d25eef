package me.frep.vulcan.checks.impl.combat.killaura;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Flags a large turn just before an attack undone by an equal turn just after it, an aura that
 * faces its target only for the hit.
 */
public class KillAuraO extends Check {

    public KillAuraO() {
        super("KillAuraO", "Kill Aura (Type O)", CheckType.COMBAT, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) {
            return;
        }
        if (isUseEntity(event)) {
            playerData.killAuraOHitTicks = 0;
            return;
        }
        // Only the first rotation after an attack is judged, against the one before the attack.
        if (!isRotation(event) || ++playerData.killAuraOHitTicks != 1) {
            return;
        }
        if (playerData.state.isTeleporting || !elapsed(playerData.lastTeleport, 1000L) || !elapsed(playerData.lastJoin, 2000L)) {
            return;
        }
        final float yaw = playerData.loc.deltaYaw;
        final float lastYaw = playerData.loc.lastDeltaYaw;
        final float pitchDiff = Math.abs(playerData.loc.deltaPitch - playerData.loc.lastDeltaPitch);
        // A hand does not turn 30 degrees in a tick and then the same again, to within a degree.
        if (yaw > 30.0F && lastYaw > 30.0F && Math.abs(yaw - lastYaw) < 1.0F && pitchDiff < 1.0F) {
            if (++playerData.verbose.killAuraO > 2.0) {
                flag(player, "yaw=" + yaw + " last=" + lastYaw);
                playerData.verbose.killAuraO *= 0.5;
            }
        } else if (playerData.verbose.killAuraO > 0.0) {
            playerData.verbose.killAuraO -= 0.5;
        }
    }
}
