package me.frep.vulcan.checks.impl.combat.hitbox;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packetwrappers.in.useentity.WrappedPacketInUseEntity;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Flags attacks on a player whose body the attacker's pitch misses: the look line passes above or
 * below the target's box where it crosses it.
 */
public class HitboxB extends Check {

    public HitboxB() {
        super("HitboxB", "Hitbox (Type B)", CheckType.COMBAT, true, true, false, 15, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (!isUseEntity(event)) {
            return;
        }
        final WrappedPacketInUseEntity wrapper = new WrappedPacketInUseEntity(event.getNMSPacket());
        if (!(wrapper.getEntity() instanceof Player)) {
            return;
        }
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null || player.isInsideVehicle()) {
            return;
        }
        final Location eye = player.getEyeLocation();
        final Location target = wrapper.getEntity().getLocation();
        final double distance = Math.hypot(target.getX() - eye.getX(), target.getZ() - eye.getZ());
        // A player's box is 0.6 wide and 1.8 tall; the game grows it by 0.1 for hits. The look
        // line enters it 0.4 before its centre and leaves 0.4 after.
        final double slope = -Math.tan(Math.toRadians(eye.getPitch()));
        final double near = eye.getY() + slope * Math.max(0.0, distance - 0.4);
        final double far = eye.getY() + slope * (distance + 0.4);
        final double below = target.getY() - 0.1 - Math.max(near, far);
        final double above = Math.min(near, far) - (target.getY() + 1.9);
        final double miss = Math.max(below, above);
        // No buffer: half a block more covers a target rising or falling for a tick of lag and a
        // look packet one tick behind the attack.
        if (miss > 0.5) {
            flag(player, "pitch=" + eye.getPitch() + " miss=" + miss);
        }
    }
}
