package me.frep.vulcan.checks.impl.player.badpackets;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packetwrappers.in.blockdig.WrappedPacketInBlockDig;
import io.github.retrooper.packetevents.packetwrappers.in.blockplace.WrappedPacketInBlockPlace;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Flags digging or placing against a block farther from the eyes than a client can reach.
 */
public class BadPacketsG extends Check {

    public BadPacketsG() {
        super("BadPacketsG", "Bad Packets (Type G)", CheckType.PLAYER, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        // Block dig and block place packets
        if (event.getPacketId() != 27 && event.getPacketId() != 46) return;

        final Player player = event.getPlayer();
        final PlayerData data = getPlayerData(player);

        if (data == null) return;

        // Right after a teleport, or gliding or riding fast, the client may click from elsewhere.
        if (!elapsed(data.lastTeleport, 1000L) || !elapsed(data.lastServerPosition, 1000L)
                || !elapsed(data.lastGlide, 1000L) || player.isInsideVehicle()) return;

        final int x, y, z;
        if (event.getPacketId() == 27) {
            final WrappedPacketInBlockDig wrapper = new WrappedPacketInBlockDig(event.getNMSPacket());
            // Release, drop and swap name no block.
            if (wrapper.getDigType() != WrappedPacketInBlockDig.PlayerDigType.START_DESTROY_BLOCK
                    && wrapper.getDigType() != WrappedPacketInBlockDig.PlayerDigType.STOP_DESTROY_BLOCK
                    && wrapper.getDigType() != WrappedPacketInBlockDig.PlayerDigType.ABORT_DESTROY_BLOCK) return;
            x = wrapper.getX();
            y = wrapper.getY();
            z = wrapper.getZ();
        } else {
            final WrappedPacketInBlockPlace wrapper = new WrappedPacketInBlockPlace(event.getNMSPacket());
            // A use in the air names no block (-1 -1 -1).
            if (wrapper.getY() < 0) return;
            x = wrapper.getX();
            y = wrapper.getY();
            z = wrapper.getZ();
        }

        // A click reaches 4.5 blocks in survival and 5 in creative; the block's centre may lie 0.87
        // past the point hit, and a tick of movement adds about one more block.
        final double reach = player.getGameMode() == GameMode.CREATIVE ? 5.0 : 4.5;
        final double distance = player.getEyeLocation().distance(new Location(player.getWorld(), x + 0.5, y + 0.5, z + 0.5));

        if (distance > reach + 2.0) flag(player, "distance=" + distance);
    }
}
