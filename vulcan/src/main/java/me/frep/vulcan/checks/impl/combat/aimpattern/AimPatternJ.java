/*
 * On each rotation packet, estimates a common step between the current and previous pitch changes
 * with a scaled GCD, then measures how far the current pitch change is from a whole multiple of
 * the previous one. The test applies only when the yaw and pitch changes both lie strictly between
 * 0 and 20. A fractional or NaN result adds 1 to the player's aimPatternJ counter and an exact one
 * removes 0.25. Above 2 the check flags and halves the counter.
 */
package me.frep.vulcan.checks.impl.combat.aimpattern;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilMath;

import org.bukkit.entity.Player;

public class AimPatternJ extends Check {

	public AimPatternJ() {
		super("AimPatternJ", "Aim Pattern (Type J)", CheckType.COMBAT, aimPatternJParams[0] != 0,
				aimPatternJParams[0] != 0, aimPatternJParams[1] != 0, aimPatternJParams[2], aimPatternJParams[0]);
	}

	// Constant table for the check settings
	private static int[] aimPatternJParams;

	static {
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
		final double yaw = data.loc.deltaYaw;
		final double pitch = data.loc.deltaPitch;
		final double lastPitch = data.loc.lastDeltaPitch;
		// Both deltas are multiplied by UtilMath.EXPANDER and truncated to long before
		// UtilMath.getGcd, and the result is divided back into pitch units, so digits beyond that
		// scale are dropped.
		final double divisorY = UtilMath.getGcd((long) (pitch * UtilMath.EXPANDER), (long) (lastPitch * UtilMath.EXPANDER))
				/ UtilMath.EXPANDER;
		final double fixedY = pitch / divisorY;
		final double fixedLastY = lastPitch / divisorY;
		// The bounds are exclusive: a yaw or pitch change of exactly 0 or exactly 20, or any
		// negative change, skips the whole test.
		if (isPositive((yaw > 0.0) ? 1 : ((yaw == 0.0) ? 0 : -1)) && isPositive((pitch > 0.0) ? 1 : ((pitch == 0.0) ? 0 : -1))
				&& isNegative((yaw < 20.0) ? -1 : ((yaw == 20.0) ? 0 : 1))
				&& isNegative((pitch < 20.0) ? -1 : ((pitch == 20.0) ? 0 : 1))) {
			final double factor = fixedY % fixedLastY;
			// This is the fractional part of a non-negative factor. For example, 3.0 gives 0 and
			// 3.4 gives 0.4.
			final double dist = Math.abs(Math.floor(factor) - factor);
			// The decay path needs dist to be a number and exactly 0. A NaN dist, for instance
			// from a zero divisor making the ratios infinite or undefined, falls to the increment
			// branch.
			if (isZero(Double.isNaN(dist) ? 1 : 0) && !isNonZero((dist > 0.0) ? 1 : ((dist == 0.0) ? 0 : -1))) {
				if (isPositive((data.verbose.aimPatternJ > 0.0) ? 1 : ((data.verbose.aimPatternJ == 0.0) ? 0 : -1))) {
					data.verbose.aimPatternJ -= 0.25;
				}
			} else {
				data.verbose.aimPatternJ += 1.0;
			}
			// The counter must exceed 2, which takes three mismatches from zero. After halving,
			// for example 2.25 to 1.125, one more mismatch gives 2.125 and flags. The value
			// reported is dist.
			if (isPositive((data.verbose.aimPatternJ > 2.0) ? 1 : ((data.verbose.aimPatternJ == 2.0) ? 0 : -1))) {
				this.flag(player, "yaw=" + dist);
				data.verbose.aimPatternJ *= 0.5;
			}
		}
	}

	private static void initParams() {
		aimPatternJParams = new int[3];
		aimPatternJParams[0] = " ".length();
		aimPatternJParams[1] = 0;
		aimPatternJParams[2] = 8;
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

	private static boolean isNegative(final int n) {
		return n < 0;
	}

	private static boolean isPositive(final int n) {
		return n > 0;
	}
}
