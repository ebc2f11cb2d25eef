package me.frep.vulcan.checks.impl.combat.killaura;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Flags attacks sent while the player's own inventory screen is open, where the game takes no
 * attack input.
 */
public class KillAuraH extends Check {

    public KillAuraH() {
        super("KillAuraH", "Kill Aura (Type H)", CheckType.COMBAT, true, true, false, 8, 1);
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
        // The client says when it opens the inventory and closes it before it can attack again.
        if (playerData.state.isInInventory) {
            flag(player, null);
        }
    }
}
