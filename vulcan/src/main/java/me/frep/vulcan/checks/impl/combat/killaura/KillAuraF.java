/*
 * Counts attacks made while playerData.state.isBlocking is set on a client not above 1.9, and
 * flags when the counter exceeds 1, then clears it.
 */
package me.frep.vulcan.checks.impl.combat.killaura;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.utils.player.ClientVersion;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilPlayer;

import org.bukkit.entity.Player;

public class KillAuraF extends Check {

	private static final int[] constants = new int[3];

	public KillAuraF() {
		super("KillAuraF", "Kill Aura (Type F)", CheckType.COMBAT, constants[0] != 0, constants[0] != 0, constants[1] != 0, constants[2], constants[0]);
	}

	@PacketHandler
	public void onReceive(PacketReceiveEvent event) {
		if (!this.isUseEntity(event)) return;
		final Player player = event.getPlayer();
    	PlayerData playerData = this.getPlayerData(player);
    	if (playerData == null) return;
		boolean isBlocking = playerData.state.isBlocking;
		// Only the client version is consulted here, not the server. A null version counts as no
		// shield, so blocking while attacking is then scored.
		boolean hasShield = UtilPlayer.getClientVersion(player) != null && UtilPlayer.getClientVersion(player).isHigherThan(ClientVersion.v_1_9);
		// blocking while attacking only counts below 1.9
		if (isBlocking && !hasShield) {
			playerData.verbose.killAuraF++;
		} else if(playerData.verbose.killAuraF > 0) {
			// Because the decay is slow, one clean attack cannot undo a match: after a match at 1,
			// three clean attacks leave 0.25, and the next blocking attack reaches 1.25 and flags.
			playerData.verbose.killAuraF -= 0.25;
		}
		if (playerData.verbose.killAuraF > 1) {
			this.flag(player, null);
			playerData.verbose.killAuraF = 0;
		}
	}

	static {
		constants[0] = 1;
		constants[1] = 0;
		constants[2] = 8;
	}
}
