/*
 * Tracks how often a player's attacks change target entity and flags a high switch rate.
 * Use-entity attack packets record switches and the target, attack packets count attacks, and tick
 * packets compare the two counters. The counters, last target and last switch time persist between
 * calls, and both counters are cleared together once either exceeds 40.
 */
package me.frep.vulcan.spigot.check.impl.combat.killaura;

import io.github.repooper.packetevents.packetwrappers.EntityUseAction;
import io.github.repooper.packetevents.packetwrappers.WrappedPacketInUseEntity;

import me.frep.vulcan.spigot.Packet;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Kill Aura", type = 'F', complexType = "Switch", experimental = false, description = "Switching targets too quickly.")
public class KillAuraF extends AbstractCheck {

	private int lastTarget;
	private int switchCount;
	private int attackCount;
	private long lastSwitchTime = -1L;

	public KillAuraF(PlayerData vulcan) {
		super(vulcan);
	}

	@Override
	public void check(Object[] objects) {
	long l = (Long) (objects[0]);
	Packet player = (Packet) (objects[1]);
	// Per-call keys expected by the called methods
	long l2 = l ^ (0x3d6d804945d4L);
	long l3 = l ^ (0x23d54dd4b135L);
	long l4 = l ^ (0x41d4f364bd5cL);
	long l5 = l ^ (0x69ac59727d81L);
	// Splits l5 into its top 16 bits, next 16 bits and low 32 bits, which are passed to fail.
	int n = (int) (l5 >>> 48);
	int n2 = (int) (l5 << 16 >>> 48);
	int n3 = (int) (l5 << 32 >>> 32);
	long l6 = l ^ (0x3e04704a2cd6L);
	long l7 = l ^ (0x264cd662fa94L);
	long l8 = l ^ (0x2f4dcca54d05L);
	if (player.isUseEntity(new Object[] { l8 })) {
		WrappedPacketInUseEntity vulcanM = data.getUseEntityWrapper(new Object[0]);
		if (vulcanM.getAction(new Object[] { l7 }) != EntityUseAction.ATTACK) {
			return;
		}
		// lastTarget starts at 0, so a first attack on any entity id other than 0 counts as a
		// switch.
		if (vulcanM.getEntityId(new Object[] { l3 }) != this.lastTarget) {
			this.lastSwitchTime = System.currentTimeMillis();
			++this.switchCount;
		}
		this.lastTarget = vulcanM.getEntityId(new Object[] { l3 });
	} else if (player.isAttackPacket(new Object[] { l4 })) {
		++this.attackCount;
	} else if (player.isTickPacket(new Object[] { l6 })) {
		if (this.getTickCount(new Object[0]) >= 2 || this.attackCount <= 0) return;
		// Switches as a percentage of attacks, e.g. 22 switches over 25 attacks gives 88, which is
		// above the 85 limit.
		double d = ((double) this.switchCount / (double) this.attackCount) * 100.0;
		double d2 = data.getProcessor(new Object[0]).getValue(new Object[0]);
		long l9 = System.currentTimeMillis() - this.lastSwitchTime;
		// All four conditions must hold together; otherwise the buffer is lowered.
		if (this.switchCount > 20 && d > 85.0 && l9 < 5L && d2 > 15.0) {
			if (this.increaseBuffer(new Object[] { l2 }) > this.maxBuffer) {
				this.fail(new Object[] { (int) (short) n, new StringBuilder().append(strings[1]).append(d).append(strings[0]).append(l9).toString(), (int) (short) n2, n3 });
			}
		} else {
			this.decreaseBuffer(new Object[0]);
		}
		// Clearing both counters at once means each ratio covers at most about 40 switches or
		// attacks.
		if (this.switchCount > 40 || this.attackCount > 40) {
			this.attackCount = 0;
			this.switchCount = 0;
		}
	}
	}

	private static final String[] strings;

	static {
		// Decodes the message fragments, each chunk XORed with a rotating key
		String[] arrstring = new String[2];
		int index = 0;
		String string = "";
		int length = string.length();
		int n = 7;
		int n2 = -1;
		while (true) {
			char[] arrc = string.substring(++n2, n2 + n).toCharArray();
			int n3 = 0;
			do {
				int key;
				switch (n3 % 7) {
					case 0:
						key = 37;
						break;
					case 1:
						key = 5;
						break;
					case 2:
						key = 116;
						break;
					case 3:
						key = 112;
						break;
					case 4:
						key = 51;
						break;
					case 5:
						key = 11;
						break;
					default:
						key = 27;
						break;
				}
				arrc[n3] = (char) (arrc[n3] ^ (4 ^ key));
				++n3;
			} while (n3 < arrc.length);
			arrstring[index++] = new String(arrc).intern();
			if ((n2 += n) < length) {
				n = string.charAt(n2);
				continue;
			}
			break;
		}
		strings = arrstring;
	}
}
