/*
 * Flags a player who sends more than three start-destroy dig packets between two flying packets.
 * The count field carries state across calls: dig packets raise it and a flying packet sets it
 * back to zero. Past three, each extra start dig raises a buffer and fails once it exceeds
 * maxBuffer; earlier start digs lower the buffer instead.
 */
package me.frep.vulcan.spigot.check.impl.player.badpackets;

import io.github.repooper.packetevents.packetwrappers.play.in.blockdig.WrappedPacketInBlockDig;

import me.frep.vulcan.spigot.Packet;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Bad Packets", type = '6', complexType = "Nuker", description = "Invalid Block Dig packets.")
public class BadPackets6 extends AbstractCheck {
    /**
     * Start-destroy digs seen since the last flying packet.
     */
    private int count = 0;
    public BadPackets6(PlayerData data) {
        super(data);
    }

    @Override
    public void handle(Object[] args) {
        final Packet user = (Packet) args[0];
        final long key = (Long) args[1];
        final long failKey = key ^ 0x682f68c7c625L;
        final long flyingKey = key ^ 0x10057da6e8a1L;
        final long digTypeKey = key ^ 0x40e1219dd114L;
        final long digKey = key ^ 0x5076709a886bL;
        final long bufferKey = key ^ 0xf03fd724cd0L;
        if (user.isBlockDig(new Object[]{digKey})) {
            final WrappedPacketInBlockDig wrappedPacketInBlockDig = new WrappedPacketInBlockDig(user.getRawPacket(new Object[0]));
            // Other dig types leave both count and buffer untouched.
            if (wrappedPacketInBlockDig.Vulcan_g(new Object[]{digTypeKey}) == WrappedPacketInBlockDig.PlayerDigType.START_DESTROY_BLOCK) {
                count++;
                // Example: with no flying packet between them, the fourth start dig makes count 4
                // and raises the buffer, while the first three each lower it.
                if (count > 3) {
                    if (this.increaseBuffer(new Object[]{bufferKey}) > maxBuffer) {
                        // The fail detail is LIFE followed by the current count.
                        this.fail(new Object[]{BadPackets6.LIFE + count, failKey});
                    }
                }
                else {
                    this.decreaseBuffer(new Object[0]);
                }
            }
        }
        else if (user.isFlying(new Object[]{flyingKey})) {
            // The limit therefore applies per interval between flying packets, not in total.
            count = 0;
        }
    }

    private static final String LIFE;

    static {
        // XOR-decodes the check's message
        final char[] chars = "".toCharArray();
        int offset = 0;
        do {
            final int salt;
            switch (offset % 7) {
                case 0:
                    salt = 92;
                    break;
                case 1:
                    salt = 21;
                    break;
                case 2:
                    salt = 81;
                    break;
                case 3:
                    salt = 8;
                    break;
                case 4:
                    salt = 12;
                    break;
                case 5:
                    salt = 91;
                    break;
                default:
                    salt = 26;
                    break;
            }
            // The XOR mask is 76 ^ salt, with the salt repeating every seven positions, so offset
            // 8 uses the same salt as offset 1.
            chars[offset] = (char) (chars[offset] ^ (76 ^ salt));
            offset++;
        } while (offset < chars.length);
        LIFE = new String(chars).intern();
    }
}
