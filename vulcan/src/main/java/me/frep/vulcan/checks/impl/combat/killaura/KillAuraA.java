/*
 * Counts attacks that arrive within 10 ms of the player's last movement packet and flags the
 * player once that count passes 6. Each use-entity packet either raises the per-player counter in
 * playerData.verbose or lets it decay by one. A recent lastSkippedFlying, a high transactionPing
 * or a recent lastFast resets the counter to zero instead. The static block fills the constants
 * array before any constructor runs, and that array supplies both the registration arguments and
 * the ping limit.
 */
package me.frep.vulcan.checks.impl.combat.killaura;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilTime;

import org.bukkit.entity.Player;

public class KillAuraA extends Check {

    private static final int[] constants = new int[4];

    public KillAuraA() {
    	super("KillAuraA", "Kill Aura (Type A)", CheckType.COMBAT, constants[0] != 0, constants[0] != 0, constants[1] != 0, constants[2], constants[0]);
	} 

	@PacketHandler
	public void onReceive(PacketReceiveEvent event) {
		if (!this.isUseEntity(event)) return;
		final Player player = event.getPlayer();
    	PlayerData playerData = this.getPlayerData(player);
    	if (playerData == null) return;
		// Clears the counter and skips scoring in three cases: lastSkippedFlying is under 2 s old,
		// transactionPing is above constants[3] (500), or lastFast is under 1 s old.
		if (!elapsed(playerData.lastSkippedFlying, 2000L) || !(playerData.transactionPing <= constants[3]) || !elapsed(playerData.lastFast, 1000L)) {
			playerData.verbose.killAuraA = 0;
			return;
		}
		long delta = UtilTime.timeNow() - playerData.lastMovePacket;
        // 1 when the attack follows the last movement packet within 10 ms
        int clicksPerSecond = delta < 10 ? constants[0] : constants[1];
        if (clicksPerSecond != 0) {
            playerData.verbose.killAuraA++;
        } else if (playerData.verbose.killAuraA > 0.0) {
            playerData.verbose.killAuraA -= 1;
        }
        if (playerData.verbose.killAuraA > 6.0) {
            flag(player, "delta=" + delta);
            // Scaling by 0.6 keeps part of the suspicion after a flag: 7 becomes 4.2, so two more
            // quick attacks (5.2, then 6.2) flag again.
            playerData.verbose.killAuraA *= 0.6;
        }
	}

	static {
		constants[0] = 1;
		constants[1] = 0;
		constants[2] = 15;
		constants[3] = 500;
	}
}
