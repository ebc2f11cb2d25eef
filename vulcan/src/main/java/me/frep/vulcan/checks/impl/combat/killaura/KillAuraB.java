/*
 * Examines the first few rotation packets after each attack, scoring those where values derived
 * from deltaYaw and deltaPitch pass fixed limits while reach to the last attacked entity exceeds
 * 2. It flags once the counter goes above 3. A use-entity packet resets killAuraUHitTicks to zero,
 * and each rotation then advances it. Both the tick count and the counter live in PlayerData.
 */
package me.frep.vulcan.checks.impl.combat.killaura;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilCheck;

import org.bukkit.entity.Player;

public class KillAuraB extends Check {

    private static final int[] constants = new int[4];

    public KillAuraB() {
    	super("KillAuraB", "Kill Aura (Type B)", CheckType.COMBAT, constants[0] != 0, constants[0] != 0, constants[1] != 0, constants[2], constants[0]);
	} 

	@PacketHandler
	public void onReceive(PacketReceiveEvent event) {
    	final Player player = event.getPlayer();
    	PlayerData playerData = this.getPlayerData(player);
    	if (playerData == null) return;
    	if (this.isRotation(event)) {
			if (!elapsed(playerData.lastDismount, 1500L)) return;
			// only the first few rotations after an attack are checked
			if ((playerData.killAuraUHitTicks += constants[0]) < constants[3]) {
				float offsetFactor = 0.512f;
				// 0.512 cubed is 0.134217728, and times 8 this gives about 1.0737.
				float offsetFactorCubed = offsetFactor * offsetFactor * offsetFactor * 8.0f;
				float expectedYawChange = playerData.loc.deltaYaw * offsetFactorCubed + (float) (playerData.loc.deltaYaw + 0.15);
				float expectedPitchChange = playerData.loc.deltaPitch * offsetFactorCubed - (float) (playerData.loc.deltaPitch - 0.15);
				final double pitchOld = Math.abs(playerData.loc.deltaPitch - expectedPitchChange);
				final float yawOld = Math.abs(playerData.loc.deltaYaw - expectedYawChange);
				double r = 0;
				// Without a target, reach stays 0, which keeps the r > 2 test false.
				if (playerData.lastAttacked != null) r = UtilCheck.getReach(player, playerData.lastAttacked);
				final double pitchNew = Math.abs(playerData.loc.deltaPitch - pitchOld);
				final float yawNew = Math.abs(playerData.loc.deltaYaw - yawOld);
				// Worked example for deltaYaw 10: expectedYawChange is about 20.887, yawOld about
				// 10.887 and yawNew about 0.887, so that rotation does not count on yaw.
				if (yawNew > 1F && pitchNew > 2 && r > 2) playerData.verbose.killAuraB++;
				else if (playerData.verbose.killAuraB > 0.0) playerData.verbose.killAuraB -= 0.75;
				if (playerData.verbose.killAuraB > 3.0) {
					this.flag(player, null);
					// After a flag the counter is halved, for example 4 to 2, so two more matches
					// flag again.
					playerData.verbose.killAuraB *= 0.5;
				}
			}
		} else if (this.isUseEntity(event)) {
			// Any attack restarts the window of scored rotations.
			playerData.killAuraUHitTicks = constants[1];
		}
	}

	static {
		constants[0] = 1;
		constants[1] = 0;
		constants[2] = 8;
		constants[3] = 4;
	}
}
