package me.frep.vulcan.spigot.check.impl.player.invalid;

import java.util.HashSet;
import java.util.Set;

import me.frep.vulcan.spigot.Vulcan_A;
import me.frep.vulcan.spigot.Vulcan_T;
import me.frep.vulcan.spigot.Vulcan_U;
import me.frep.vulcan.spigot.Vulcan_WW;
import me.frep.vulcan.spigot.Vulcan_Wl;
import me.frep.vulcan.spigot.Vulcan_ae;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(
        name = "Invalid",
        type = 'H',
        complexType = "Invalid X/Z movement",
        description = "Impossible X/Z change."
)
public class InvalidH extends AbstractCheck {

	private static final String[] strings;

	// Decodes the string table: length-prefixed chunks, each XORed with a segment key and a 7-value mask.
	static {
		String[] decoded = new String[26];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\n';
		int index = -1;
		int key = 96;
		boolean secondPart = false;
		while (true) {
			char[] chars = data.substring(++index, index + chunkLength).toCharArray();
			int position = 0;
			do {
				int mask;
				switch (position % 7) {
					case 0:
						mask = 45;
						break;
					case 1:
						mask = 58;
						break;
					case 2:
						mask = 48;
						break;
					case 3:
						mask = 88;
						break;
					case 4:
						mask = 21;
						break;
					case 5:
						mask = 105;
						break;
					default:
						mask = 55;
						break;
				}
				chars[position] = (char) (chars[position] ^ (key ^ mask));
				position++;
			} while (position < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((index += chunkLength) < dataLength) {
				chunkLength = data.charAt(index);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u000f';
			index = -1;
			key = 123;
			secondPart = true;
		}
		strings = decoded;
	}

	public InvalidH(Vulcan_A data) {
		super(data);
	}
	@Override
	public void Vulcan_P(Object[] args) {

		Vulcan_U packet = (Vulcan_U) args[0];
		long key = (Long) args[1];
		long flagKey = key ^ 0x6323f68d1a56L;
		long packetKey = key ^ 0x5f843c3e641dL;
		long speedKey = key ^ 0x3d2edf95509fL;
		long thresholdKey = key ^ 0x931d856b4c7L;

		if (!packet.Vulcan_b(new Object[]{packetKey}) || Vulcan_f(new Object[0]) || Vulcan_j.Vulcan_R()) {
			return;
		}

		double deltaXZ = Vulcan_j.Vulcan_j(new Object[0]).Vulcan_e_2(new Object[0]);
		double deltaY = Vulcan_j.Vulcan_j(new Object[0]).Vulcan_U_3(new Object[0]);
		int tickCount = Vulcan_j.Vulcan_j(new Object[0]).Vulcan_c_4(new Object[0]);

		// Tick counters that are still below their thresholds
		boolean recent40 = Vulcan_j.Vulcan_j(new Object[0]).Vulcan_t_3(new Object[0]) < 40;
		boolean recentFirst30 = Vulcan_j.Vulcan_j(new Object[0]).Vulcan_z_3(new Object[0]) < 30;
		boolean recentSecond30 = Vulcan_j.Vulcan_j(new Object[0]).Vulcan_p_3(new Object[0]) < 30;
		boolean recent45 = Vulcan_j.Vulcan_r(new Object[0]).Vulcan_e(new Object[0]) < 45;
		boolean recentThird30 = Vulcan_j.Vulcan_j(new Object[0]).Vulcan_u_3(new Object[0]) < 30;

		double prediction = Vulcan_ae.Vulcan_s_3(new Object[]{speedKey, Vulcan_j});

		Set<String> typeData = new HashSet<>();

		if (recentFirst30) {
			prediction += .1D;
			typeData.add(strings[13]);
		}

		if (Vulcan_Q(new Object[]{new Vulcan_T[]{Vulcan_T.CANCELLED_PLACE}})) {
			prediction += .1D;
			typeData.add(strings[6]);
		}

		if (Vulcan_j.Vulcan_j(new Object[0]).Vulcan_R_3(new Object[0]) < 15) {
			prediction += .6D;
			typeData.add(strings[22]);
		}

		if (tickCount == 2
				&& Vulcan_j.Vulcan_j(new Object[0]).Vulcan_z_3(new Object[0]) < 50
				&& deltaY == -0.07840000152587834) {
			prediction += .165D;
			typeData.add(strings[20]);
		}

		if (recent40) {
			prediction += .25D;
			typeData.add(strings[21]);
		}

		if (recentFirst30 && recent40) {
			prediction += .3D;
			typeData.add(strings[23]);
		}

		if (Vulcan_Q(new Object[]{new Vulcan_T[]{Vulcan_T.STAIRS}})) {
			prediction += .05D;
			typeData.add(strings[7]);
		}

		if (recentSecond30) {
			prediction += .1D;
			typeData.add(strings[5]);
		}

		if (Vulcan_WW.Vulcan_h(new Object[0]) && recentThird30) {
			prediction += .3D;
			typeData.add(strings[8]);
		}

		if (recent45) {
			typeData.add(strings[11]);
			prediction += Vulcan_j.Vulcan_r(new Object[0]).Vulcan_x(new Object[0]) + .15D;
		}

		if (Vulcan_WW.Vulcan_F(new Object[0]) && Vulcan_j.Vulcan_j(new Object[0]).Vulcan_F_3(new Object[0]) < 20) {
			prediction += .125D;
			typeData.add(strings[14]);
		}

		if (Vulcan_b(new Object[0]) - Vulcan_j.Vulcan_q(new Object[0]).Vulcan_l4(new Object[0]) < 40) {
			prediction += .2D;
			typeData.add(strings[0]);
		}

		if (Vulcan_Q(new Object[]{new Vulcan_T[]{Vulcan_T.FARMLAND}})) {
			prediction += .025D;
			typeData.add(strings[17]);
		}

		if (Vulcan_j.Vulcan_q(new Object[0]).Vulcan_q(new Object[0])) {
			typeData.add(strings[25] + Vulcan_j.Vulcan_q(new Object[0]).Vulcan_lf(new Object[0]));
		}

		if (Vulcan_WW.Vulcan_I(new Object[0]) && Vulcan_Wl.Vulcan_k
				&& Vulcan_j.Vulcan_j(new Object[0]).Vulcan_E_3(new Object[0]) < 20) {
			typeData.add(strings[4]);
			prediction += .1D;
		}

		if (Vulcan_Q(new Object[]{new Vulcan_T[]{Vulcan_T.PISTON}})) {
			typeData.add(strings[12]);
			prediction += .325D;
		}

		if (Vulcan_Q(new Object[]{new Vulcan_T[]{Vulcan_T.BUKKIT_VELOCITY}})) {
			prediction += Vulcan_j.Vulcan_r(new Object[0]).Vulcan_x(new Object[0]) * 2.0;
			typeData.add(strings[24]);
		}

		if (Vulcan_Q(new Object[]{new Vulcan_T[]{Vulcan_T.SPEED_RAN_OUT}})) {
			typeData.add(strings[9]);
			prediction += 1.0D;
		}

		if (Vulcan_Q(new Object[]{new Vulcan_T[]{Vulcan_T.SNOW}})) {
			prediction += .05D;
			typeData.add(strings[2]);
		}

		if (Vulcan_Q(new Object[]{new Vulcan_T[]{Vulcan_T.BOAT}})) {
			prediction += .075D;
			typeData.add(strings[3]);
		}

		boolean vehicle = Vulcan_Q(new Object[]{new Vulcan_T[]{Vulcan_T.VEHICLE}});

		boolean exempt = Vulcan_Q(new Object[]{new Vulcan_T[]{
				Vulcan_T.JOINED, Vulcan_T.ILLEGAL_BLOCK, Vulcan_T.RIPTIDE, Vulcan_T.SHULKER,
				Vulcan_T.CHORUS_FRUIT, Vulcan_T.GLIDING, Vulcan_T.FLIGHT, Vulcan_T.CREATIVE,
				Vulcan_T.RIPTIDE, Vulcan_T.SHULKER_BOX, Vulcan_T.FISHING_ROD, Vulcan_T.DOLPHINS_GRACE,
				Vulcan_T.ENDER_PEARL, Vulcan_T.TELEPORT, Vulcan_T.WORLD_CHANGE, Vulcan_T.ELYTRA,
				Vulcan_T.FROZEN, Vulcan_T.DEATH, Vulcan_T.SLEEPING, Vulcan_T.SPECTATOR,
				Vulcan_T.ATTRIBUTE_MODIFIER, Vulcan_T.ANVIL, Vulcan_T.FULLY_STUCK, Vulcan_T.PARTIALLY_STUCK
		}});

		double diff = deltaXZ - prediction;
		boolean invalid = tickCount > 1 && diff > Vulcan_Wl.Vulcan_gP;

		if (vehicle || !invalid || exempt) {
			Vulcan_q(new Object[0]);
			return;
		}

		if (Vulcan_k(new Object[]{thresholdKey}) > Vulcan_d || diff > 2.0) {
			String verbose = strings[15] +
					deltaXZ + strings[16] +
					prediction + strings[10] +
					diff + strings[1] +
					tickCount + strings[18] +
					deltaY + strings[19] +
					typeData;

			Vulcan_d(new Object[]{flagKey, verbose});
		}
	}
}
