package me.frep.vulcan.checks.impl.player.inventory;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packetwrappers.in.blockdig.WrappedPacketInBlockDig;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Flags swinging, digging or placing while the player's own inventory is open, which the
 * inventory screen does not let a client do. Attacking there is Kill Aura (Type H).
 */
public class InventoryC extends Check {

    public InventoryC() {
        super("InventoryC", "Inventory (Type C)", CheckType.PLAYER, true, true, false, 2, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        final int id = event.getPacketId();

        // Arm animation, block place and block dig packets
        if (id != 43 && id != 46 && id != 27) return;

        final Player player = event.getPlayer();
        final PlayerData data = getPlayerData(player);

        if (data == null || !data.state.isInInventory) return;

        // Only a started dig is a click; releasing a used item may follow the screen opening.
        if (id == 27 && new WrappedPacketInBlockDig(event.getNMSPacket()).getDigType()
                != WrappedPacketInBlockDig.PlayerDigType.START_DESTROY_BLOCK) return;

        flag(player, "packet=" + id);
    }
}
