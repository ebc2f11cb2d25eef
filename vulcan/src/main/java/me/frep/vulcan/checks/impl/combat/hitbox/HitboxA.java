/*
 * Scores hits on other players that land far outside the attacker's horizontal facing. Each hit on
 * a player gets a horizontal angle between the attacker's yaw direction and the offset to the
 * target, plus a distance. A hit that is both wide and far adds 1 to a verbose score. Any other
 * hit on a player takes away 0.25. Above 6 the check flags and scales the score down.
 */
package me.frep.vulcan.checks.impl.combat.hitbox;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packetwrappers.in.useentity.WrappedPacketInUseEntity;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class HitboxA extends Check {

    public HitboxA() {
        super("HitboxA", "Hitbox *(Type A)*", CheckType.COMBAT, true, false, false, 8, 1);
    }
    
    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        if (!this.isUseEntity(event)) {
            return;
        }
        final Player player = event.getPlayer();
        if (player == null) {
            return;
        }
        final PlayerData playerData = this.getPlayerData(player);
        if (playerData == null) {
            return;
        }
        final WrappedPacketInUseEntity wrappedPacketInUseEntity = new WrappedPacketInUseEntity(event.getNMSPacket());
        // Only hits on players are scored, so hits on other entities leave the score unchanged.
        if (!(wrappedPacketInUseEntity.getEntity() instanceof Player)) {
            return;
        }
        final double deltaX = wrappedPacketInUseEntity.getEntity().getLocation().getX() - player.getLocation().getX();
        final double deltaZ = wrappedPacketInUseEntity.getEntity().getLocation().getZ() - player.getLocation().getZ();
        // Distance is measured between the two entities' locations in 3D, then 0.42 is taken off.
        final double distance = player.getLocation().distance(wrappedPacketInUseEntity.getEntity().getLocation()) - 0.42;
        // horizontal look direction from the player's yaw
        final double directionX = -Math.sin(player.getEyeLocation().getYaw() * 3.1415927f / 180.0f) * 1.0 * 0.5;
        // The 0.5 scale has no effect on the angle, because Vector.angle works from normalized
        // directions.
        final double directionZ = Math.cos(player.getEyeLocation().getYaw() * 3.1415927f / 180.0f) * 1.0 * 0.5;
        // Y is set to zero in both vectors, so only the horizontal angle counts. With yaw 0, the
        // direction is +Z; a target offset of (1, 1) on X and Z then gives 45 degrees.
        final double toDegrees = Math.toDegrees(new Vector(deltaX, 0.0, deltaZ).angle(new Vector(directionX, 0.0, directionZ)));
        // A wide angle alone isn't enough: the adjusted distance must also be over 1.5.
        final boolean suspicious = toDegrees > 36.0 && distance > 1.5;
        if (suspicious) {
            playerData.verbose.hitboxA += 1.0;
        }
        else {
            final double hitboxA = playerData.verbose.hitboxA;
            if (hitboxA > 0.0) {
                // Clean hits take away a quarter point, so four clean hits cancel one suspicious
                // hit.
                playerData.verbose.hitboxA -= 0.25;
            }
        }
        final double hitboxA2 = playerData.verbose.hitboxA;
        if (hitboxA2 > 6.0) {
            this.flag(player, "angle=" + toDegrees + " distance=" + distance);
            // Multiplying by 0.25 leaves some score behind: 6.5 becomes 1.625, so five more
            // suspicious hits in a row flag again.
            playerData.verbose.hitboxA *= 0.25;
        }
    }
}
