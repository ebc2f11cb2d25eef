/*
 * Inspects each rotation packet and counts positive yaw changes that land exactly on a 0.25 step,
 * but only within 300 ms of a player attack and at least 1500 ms after a teleport. The count lives
 * in the player's PlayerData verbose counter. It rises on a match and decays otherwise, and the
 * check flags and halves it once it passes 6. The static table must be filled before the
 * constructor reads it.
 */
package me.frep.vulcan.checks.impl.combat.aimpattern;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

public class AimPatternB extends Check {

	public AimPatternB() {
		super("AimPatternB", "Aim Pattern (Type B)", CheckType.COMBAT, aimPatternBParams[0] != 0, aimPatternBParams[0] != 0,
				aimPatternBParams[1] != 0, aimPatternBParams[2], aimPatternBParams[0]);
	}

	// Constant table for the check settings
	private static int[] aimPatternBParams;

	static {
		// Runs at class load, before any constructor call, so the table the constructor reads is
		// already set.
		initParams();
	}

	@PacketHandler
	public void onReceive(final PacketReceiveEvent event) {
		if (!(isNonZero(isRotation(event) ? 1 : 0))) {
			return;
		}
		final Player player = event.getPlayer();
		final PlayerData data = getPlayerData(player);
		if (isNull(data)) {
			return;
		}
		final float deltaYaw = data.loc.deltaYaw;
		// Continues only for a strictly positive yaw change. Zero and negative deltas return here.
		if (!isNonZero((deltaYaw > 0.0f) ? 1 : ((deltaYaw == 0.0f) ? 0 : -1))) {
			return;
		}
		if (!isNonZero(elapsed(data.lastTeleport, 1500L) ? 1 : 0)) {
			return;
		}
		// Returns once elapsed reports 300 ms since the last attack, so only rotations shortly
		// after hitting are counted.
		if (isNonZero(elapsed(data.lastPlayerAttack, 300L) ? 1 : 0)) {
			return;
		}
		// Yaw changes that are exact multiples of 0.25 raise the buffer
		final double rotPattern = data.loc.deltaYaw % 0.25;
		int n;
		// The yaw is positive here, so the remainder lies in [0, 0.25). For example, 0.75 gives 0
		// and takes the nonzero entry 0, which adds 1, while 0.8 gives 0.05 and takes entry 1,
		// which is 0, so the counter decays.
		if (isZero((rotPattern > 0.0) ? 1 : ((rotPattern == 0.0) ? 0 : -1))) {
			n = aimPatternBParams[0];
		} else {
			n = aimPatternBParams[1];
		}
		final int n2 = n;
		if (isNonZero(n2)) {
			data.verbose.aimPatternB += 1.0;
		} else if (isPositive((data.verbose.aimPatternB > 0.0) ? 1 : ((data.verbose.aimPatternB == 0.0) ? 0 : -1))) {
			data.verbose.aimPatternB -= 1.0;
		}
		// The counter must exceed 6, which takes seven net matches from zero. After halving, for
		// example 7 to 3.5, three more matches reach 6.5 and flag again.
		if (isPositive((data.verbose.aimPatternB > 6.0) ? 1 : ((data.verbose.aimPatternB == 6.0) ? 0 : -1))) {
			this.flag(player, "yaw=" + data.loc.deltaYaw);
			data.verbose.aimPatternB *= 0.5;
		}
	}

	private static void initParams() {
		aimPatternBParams = new int[3];
		aimPatternBParams[0] = " ".length();
		aimPatternBParams[1] = 0;
		aimPatternBParams[2] = 8;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static boolean isPositive(final int n) {
		return n > 0;
	}
}
