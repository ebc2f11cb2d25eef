package me.frep.vulcan.checks.impl.combat.killaura;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.utils.player.ClientVersion;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilPlayer;

import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Flags attacks made while eating or blocking with a sword, which the game does not allow until
 * the item is released.
 */
public class KillAuraQ extends Check {

    public KillAuraQ() {
        super("KillAuraQ", "Kill Aura (Type Q)", CheckType.COMBAT, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (!isUseEntity(event)) {
            return;
        }
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) {
            return;
        }
        // Changing the held item stops its use without a release packet.
        if (!playerData.state.isEating || playerData.lastSlotChange > playerData.startEatTime) {
            return;
        }
        final Material item = player.getItemInHand().getType();
        final ClientVersion version = UtilPlayer.getClientVersion(player);
        // Eating takes 32 ticks; a sword blocks until released, on clients before 1.9 only.
        final boolean eating = item.isEdible() && !elapsed(playerData.startEatTime, 1600L);
        final boolean blocking = item.toString().contains("SWORD") && version != null && version.isLowerThan(ClientVersion.v_1_9);
        if (eating || blocking) {
            if (++playerData.verbose.killAuraQ > 1.0) {
                flag(player, "item=" + item);
                playerData.verbose.killAuraQ = 0.0;
            }
        } else if (playerData.verbose.killAuraQ > 0.0) {
            playerData.verbose.killAuraQ -= 0.5;
        }
    }
}
