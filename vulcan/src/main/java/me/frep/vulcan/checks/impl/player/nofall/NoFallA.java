package me.frep.vulcan.checks.impl.player.nofall;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packettype.PacketType;
import io.github.retrooper.packetevents.packetwrappers.in.flying.WrappedPacketInFlying;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilBlock;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Catches a client that claims to be on the ground in mid-air, which resets its fall distance so
 * the landing deals no damage.
 */
public class NoFallA extends Check {

    public NoFallA() {
        super("NoFallA", "No Fall (Type A)", CheckType.PLAYER, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (!PacketType.Client.Util.isInstanceOfFlying(event.getPacketId())) return;

        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);

        if (playerData == null) return;

        if (!playerData.state.isOnGround || player.isFlying() || player.isInsideVehicle() || playerData.loc.isNearBoatB
                || playerData.loc.isNearShulker || !elapsed(playerData.lastTeleport, 1000L) || !elapsed(playerData.lastJoin, 2000L)) {
            if (playerData.verbose.noFallA > 0) playerData.verbose.noFallA -= 0.05;
            return;
        }

        // The server has not moved the player yet, so the claim is judged where the packet puts it.
        final WrappedPacketInFlying flying = new WrappedPacketInFlying(event.getNMSPacket());
        final Location at = flying.isPosition()
                ? new Location(player.getWorld(), flying.getX(), flying.getY(), flying.getZ()) : player.getLocation();

        // Only air beside the feet and two blocks down: nothing, not even a slab or carpet, to stand on.
        final boolean nothingBelow = UtilBlock.getNearbyBlocks(at.clone().subtract(0, 1, 0), 1).stream()
                .allMatch(material -> material == Material.AIR);

        if (nothingBelow) {
            if (++playerData.verbose.noFallA > 1) {
                flag(player, "y=" + at.getY());
            }
        } else if (playerData.verbose.noFallA > 0) {
            playerData.verbose.noFallA -= 0.05;
        }
    }
}
