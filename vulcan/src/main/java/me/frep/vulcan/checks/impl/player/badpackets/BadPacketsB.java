/*
 * Flags a rotation packet when the player's tracked pitch, taken as an absolute value, is above 90
 * degrees. Nothing flags within 1500 ms of the last server-sent position.
 */
package me.frep.vulcan.checks.impl.player.badpackets;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

public class BadPacketsB extends Check {

    public BadPacketsB() {
        super("BadPacketsB", "Bad Packets (Type B)", CheckType.PLAYER, true, true, false, 1, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (!isRotation(event)) return;

        final Player player = event.getPlayer();
        final PlayerData data = getPlayerData(player);

        if (data == null) return;

        if (!elapsed(data.lastServerPosition, 1500L)) return;

        final float pitch = Math.abs(data.loc.toPitch);

        // Example: a pitch of -91 becomes 91 and flags, while exactly 90 or -90 does not.
        final boolean flagged = pitch > 90.0F;

        if (flagged) flag(player, null);
    }
}
