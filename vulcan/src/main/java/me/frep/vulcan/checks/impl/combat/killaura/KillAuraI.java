package me.frep.vulcan.checks.impl.combat.killaura;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packetwrappers.in.useentity.WrappedPacketInUseEntity;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilTime;

import org.bukkit.entity.Player;

/**
 * Flags switching between players faster than a crosshair can be moved from one to the other, as
 * an aura in switch mode does on every hit.
 */
public class KillAuraI extends Check {

    public KillAuraI() {
        super("KillAuraI", "Kill Aura (Type I)", CheckType.COMBAT, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (!isUseEntity(event) || !(new WrappedPacketInUseEntity(event.getNMSPacket()).getEntity() instanceof Player)) {
            return;
        }
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) {
            return;
        }
        // MiscProcessor has already moved the previous target into lastLastAttacked.
        if (playerData.lastLastAttacked == null || playerData.lastAttacked == playerData.lastLastAttacked) {
            return;
        }
        final long now = UtilTime.timeNow();
        final long delay = now - playerData.lastSwitchTime;
        playerData.lastSwitchTime = now;
        // Three ticks from one switch to the next: back and forth between two players that fast,
        // hit after hit, is no human aim.
        if (delay < 150L) {
            if (++playerData.verbose.killAuraI > 3.0) {
                flag(player, "delay=" + delay);
                playerData.verbose.killAuraI = 1.0;
            }
        } else if (playerData.verbose.killAuraI > 0.0) {
            playerData.verbose.killAuraI -= 0.5;
        }
    }
}
