/*
 * Counts attacks sent while playerData.state.isInGUI is set and subtracts one for each other
 * attack while the counter is positive. It flags once the counter exceeds 3, so without clean
 * attacks in between the fourth such attack flags. The counter is then reset to zero rather than
 * scaled, so the next flag needs four fresh counts.
 */
package me.frep.vulcan.checks.impl.combat.killaura;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

public class KillAuraE extends Check {

    private static final int[] constants = new int[3];

    public KillAuraE() {
    	super("KillAuraE", "Kill Aura (Type E)", CheckType.COMBAT, constants[0] != 0, constants[0] != 0, constants[1] != 0, constants[2], constants[0]);
	} 

	@PacketHandler
	public void onReceive(PacketReceiveEvent event) {
		if (!this.isUseEntity(event)) return;
		final Player player = event.getPlayer();
    	PlayerData playerData = this.getPlayerData(player);
    	if (playerData == null) return;
		if (playerData.state.isInGUI) playerData.verbose.killAuraE++;
		else if (playerData.verbose.killAuraE > 0.0) playerData.verbose.killAuraE -= 1;
		if (playerData.verbose.killAuraE > 3.0) {
			this.flag(player, null);
			playerData.verbose.killAuraE = 0.0;
		}
	}

	static {
		constants[0] = 1;
		constants[1] = 0;
		constants[2] = 8;
	}
}
