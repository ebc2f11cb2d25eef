/*
 * On rotation packets within 100 ms of the player's last attack, flags an expectedYaw jump of more
 * than 20 since the previous packet when reach to the last attacked entity exceeds 1.25. It keeps
 * no counter, so every matching rotation flags on its own, with the yaw and reach in the message.
 * Rotations within 2 s of lastTeleport or 1 s of lastPearl are skipped.
 */
package me.frep.vulcan.checks.impl.combat.killaura;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilCheck;

import org.bukkit.entity.Player;

public class KillAuraK extends Check {

    private static final int[] constants = new int[3];

    public KillAuraK() {
    	super("KillAuraK", "Kill Aura (Type K)", CheckType.COMBAT, constants[0] != 0, constants[0] != 0, constants[1] != 0, constants[2], constants[0]);
	} 

	@PacketHandler
	public void onReceive(PacketReceiveEvent event) {
		if (this.isRotation(event)) {
			final Player player = event.getPlayer();
	    	PlayerData playerData = this.getPlayerData(player);
	    	if (playerData == null) return;
			// elapsed is true once the given time has passed, so the first clause returns when the
			// last attack is more than 100 ms old.
			if (elapsed(playerData.lastPlayerAttack, 100L)
					|| !elapsed(playerData.lastTeleport, 2000L)
					|| !elapsed(playerData.lastPearl, 1000L)) return;
			final float deltaYaw = Math.abs(playerData.loc.expectedYaw - playerData.loc.lastExpectedYaw);
			double r = 0;
			if (playerData.lastAttacked != null)
				r = UtilCheck.getReach(player, playerData.lastAttacked);
			// Reach stays 0 without a target, so no flag is raised then.
			if (deltaYaw > 20 && r > 1.25)
				this.flag(player, "y=" + deltaYaw + " r=" + r);
		}
	}

	static {
		constants[0] = 1;
		constants[1] = 0;
		constants[2] = 8;
	}
}
