/*
 * Counts attacks made while the player is marked as placing, scoring them only when the client
 * version is not above 1.9 and serverVersionIsHigherThan1_9 is false. It flags once the counter
 * passes 1. A matching attack adds one and any other attack subtracts one while the counter is
 * positive. So two matching attacks in a row reach 2 and flag, after which the counter is cleared
 * to zero.
 */
package me.frep.vulcan.checks.impl.combat.killaura;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.utils.player.ClientVersion;

import me.frep.vulcan.Vulcan;
import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilPlayer;

import org.bukkit.entity.Player;

public class KillAuraD extends Check {

    private static final int[] constants = new int[3];

    public KillAuraD() {
    	super("KillAuraD", "Kill Aura (Type D)", CheckType.COMBAT, constants[0] != 0, constants[0] != 0, constants[1] != 0, constants[2], constants[0]);
	} 

	@PacketHandler
	public void onReceive(PacketReceiveEvent event) {
		if (!this.isUseEntity(event)) return;
		final Player player = event.getPlayer();
    	PlayerData playerData = this.getPlayerData(player);
    	if (playerData == null) return;
    	boolean placing = playerData.state.isPlacing;
		// The first getClientVersion call guards against null before isHigherThan is used. A
		// client above 1.9 or a server flagged above 1.9 makes placing during an attack count as
		// allowed.
		boolean possible = UtilPlayer.getClientVersion(player) != null && UtilPlayer.getClientVersion(player).isHigherThan(ClientVersion.v_1_9) || Vulcan.instance.serverVersionIsHigherThan1_9;
		// placing while attacking only counts below 1.9
		if (placing && !possible) playerData.verbose.killAuraD++;
		else if (playerData.verbose.killAuraD > 0.0) playerData.verbose.killAuraD -= 1;
		if (playerData.verbose.killAuraD > 1.0) {
			this.flag(player, null);
			playerData.verbose.killAuraD = 0.0;
		}
	}

	static {
		constants[0] = 1;
		constants[1] = 0;
		constants[2] = 8;
	}
}
