package me.frep.vulcan.checks.impl.combat.killaura;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packettype.PacketType;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilTime;

import org.bukkit.entity.Player;

/**
 * Flags a held-item change sent after an attack in the same tick, an aura swapping to its weapon
 * for the hit and back.
 */
public class KillAuraJ extends Check {

    public KillAuraJ() {
        super("KillAuraJ", "Kill Aura (Type J)", CheckType.COMBAT, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) {
            return;
        }
        if (isUseEntity(event)) {
            playerData.autoclicker.lastAttackPacket = playerData.lastAttack;
        } else if (PacketType.Client.Util.isInstanceOfFlying(event.getPacketId())) {
            // A movement packet ends the client's tick.
            playerData.autoclicker.lastAttackPacket = 0L;
        } else if (event.getPacketId() == PacketType.Client.HELD_ITEM_SLOT) {
            // The game sends the held slot before the attack that uses it; it never changes the
            // slot after an attack before the tick ends.
            if (playerData.autoclicker.lastAttackPacket != 0L) {
                if (++playerData.verbose.killAuraJ > 1.0) {
                    flag(player, "delay=" + (UtilTime.timeNow() - playerData.autoclicker.lastAttackPacket));
                    playerData.verbose.killAuraJ = 0.0;
                }
            } else if (playerData.verbose.killAuraJ > 0.0) {
                playerData.verbose.killAuraJ -= 0.25;
            }
        }
    }
}
