package me.frep.vulcan.checks.impl.player.invalid;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packetwrappers.in.entityaction.WrappedPacketInEntityAction;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

/**
 * Flags a player who starts sprinting while blind, which the client does not allow.
 */
public class InvalidC extends Check {

    public InvalidC() {
        super("InvalidC", "Invalid (Type C)", CheckType.PLAYER, true, true, false, 2, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        // Entity action packet
        if (event.getPacketId() != 28) return;

        final Player player = event.getPlayer();
        final PlayerData data = getPlayerData(player);

        if (data == null) return;

        if (new WrappedPacketInEntityAction(event.getNMSPacket()).getAction() != WrappedPacketInEntityAction.PlayerAction.START_SPRINTING) return;

        // One start may cross the effect on its way to the client, so the second one flags.
        if (player.hasPotionEffect(PotionEffectType.BLINDNESS)) {
            if (++data.verbose.invalidC > 1) {
                flag(player, null);
                data.verbose.invalidC = 0;
            }
        } else if (data.verbose.invalidC > 0) {
            data.verbose.invalidC--;
        }
    }
}
