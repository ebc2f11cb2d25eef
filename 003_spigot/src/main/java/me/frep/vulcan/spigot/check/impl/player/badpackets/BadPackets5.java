package me.frep.vulcan.spigot.check.impl.player.badpackets;

import io.github.repooper.packetevents.packetwrappers.play.in.blockplace.WrappedPacketInBlockPlace;
import io.github.repooper.packetevents.utils.vector.Vector3f;

import java.util.Optional;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.Packet;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Bad Packets", type = '5', complexType = "Scaffold", description = "Invalid Block place.")
public class BadPackets5 extends AbstractCheck {
    public BadPackets5(PlayerData data) {
        super(data);
    }

    @Override
    public void handle(Object[] args) {
        final Packet user = (Packet) args[0];
        final long key = (Long) args[1];
        final long failKey = key ^ 0x682f68c7c625L;
        final long placeKey = key ^ 0x5b79f8a9177cL;
        final long positionKey = key ^ 0x7bfbeccf4f69L;
        final long exemptKey = key ^ 0x14efc894d4a4L;
        if (user.isBlockPlace(new Object[]{placeKey})) {
            final WrappedPacketInBlockPlace place = new WrappedPacketInBlockPlace(user.getRawPacket(new Object[0]));
            final Optional<Vector3f> vector = place.Vulcan_d_4(new Object[]{positionKey});
            if (this.isExempt(new Object[]{exemptKey, new ExemptType[]{ExemptType.CREATIVE}}) || !vector.isPresent()) {
                return;
            }
            final float x = vector.get().Vulcan_V(new Object[0]);
            final float y = vector.get().Vulcan_q(new Object[0]);
            final float z = vector.get().Vulcan_o(new Object[0]);
            // Every component of the placement vector has to lie within 0..1
            if (x > 1.0f || y > 1.0f || z > 1.0f || x < 0.0f || y < 0.0f || z < 0.0f) {
                this.fail(new Object[]{BadPackets5.LIFE[1] + x + BadPackets5.LIFE[2] + y + BadPackets5.LIFE[0] + z, failKey});
            }
        }
    }

    private static final String[] LIFE;

    static {
        // Each chunk is XOR-decoded; the length of the next chunk follows it
        final String[] strings = new String[3];
        int index = 0;
        final String encoded = "";
        final int encodedLength = "".length();
        char chunkLength = '\u0003';
        int position = -1;
        while (true) {
            position++;
            final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int offset = 0;
            do {
                final int salt;
                switch (offset % 7) {
                    case 0:
                        salt = 39;
                        break;
                    case 1:
                        salt = 20;
                        break;
                    case 2:
                        salt = 58;
                        break;
                    case 3:
                        salt = 85;
                        break;
                    case 4:
                        salt = 10;
                        break;
                    case 5:
                        salt = 19;
                        break;
                    default:
                        salt = 22;
                        break;
                }
                chars[offset] = (char) (chars[offset] ^ (64 ^ salt));
                offset++;
            } while (offset < chars.length);
            strings[index++] = new String(chars).intern();
            position += chunkLength;
            if (position >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        LIFE = strings;
    }
}
