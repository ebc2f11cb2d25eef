/*
 * Within the first three rotation packets after an attack, measures how much the pitch change
 * itself changed. It scores cases where that change lies strictly between 6 and 10 while a target
 * is known. Use-entity packets reset killAuraRHitTicks and rotations advance it.
 * killAuraRLastPitchDiff carries the previous pitch change from one checked rotation to the next.
 */
package me.frep.vulcan.checks.impl.combat.killaura;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

public class KillAuraL extends Check {

    private static final int[] constants = new int[4];

    public KillAuraL() {
    	super("KillAuraL", "Kill Aura (Type L)", CheckType.COMBAT, constants[0] != 0, constants[0] != 0, constants[1] != 0, constants[2], constants[0]);
	} 

	@PacketHandler
	public void onReceive(PacketReceiveEvent event) {
    	final Player player = event.getPlayer();
    	PlayerData playerData = this.getPlayerData(player);
    	if (playerData == null) return;
		if (this.isRotation(event)) {
			if (playerData.state.isTeleporting || !elapsed(playerData.lastJoin, 2000L)) return;
			// only the first few rotations after an attack are checked
			if ((playerData.killAuraRHitTicks += constants[0]) < constants[3]) {
				final double pitchChange = Math.abs(playerData.loc.deltaPitch - playerData.loc.lastDeltaPitch);
				// Scoring runs only when the stored previous value is exactly zero, in which case
				// diff equals the current pitchChange.
				if (playerData.killAuraRLastPitchDiff == 0) {
					final double diff = Math.abs(playerData.killAuraRLastPitchDiff - pitchChange);
					if (diff > 6.0 && diff < 10.0 && playerData.lastAttacked != null) playerData.verbose.killAuraL++;
					else if (playerData.verbose.killAuraL > 0) playerData.verbose.killAuraL -= 0.5;
					if (playerData.verbose.killAuraL > 2) {
						this.flag(player, "a=" + diff);
						// After a flag the counter is halved, for example 3 to 1.5, so one more
						// match (2.5) flags again.
						playerData.verbose.killAuraL *= 0.5;
					}
				}
				// Stored on every checked rotation, whether or not it was scored.
				playerData.killAuraRLastPitchDiff = pitchChange;
			}
		} else if (this.isUseEntity(event)) {
			// An attack restarts the window of checked rotations.
			playerData.killAuraRHitTicks = constants[1];
		}
	}

	static {
		constants[0] = 1;
		constants[1] = 0;
		constants[2] = 8;
		constants[3] = 4;
	}

}
