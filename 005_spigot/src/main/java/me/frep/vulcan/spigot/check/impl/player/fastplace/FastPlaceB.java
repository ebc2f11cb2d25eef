package me.frep.vulcan.spigot.check.impl.player.fastplace;

import me.frep.vulcan.spigot.Config;
import me.frep.vulcan.spigot.Packet;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.ServerUtil;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

@CheckInfo(name = "Fast Place", type = 'B', complexType = "Delay", description = "Placing blocks too quickly.", experimental = true)
public class FastPlaceB extends AbstractCheck {

    private int placements;
    private static final String[] strings;

    public FastPlaceB(final PlayerData data) {
        super(data);
        this.placements = 0;
    }

    @Override
    public void handle(final Object[] args) {
        final long key = (Long) args[0];
        final Packet packet = (Packet) args[1];
        final long bufferKey = key ^ 0x3D6D804945D4L;
        final long placeKey = key ^ 0x6AEE5AD8FD74L;
        final long failKey = key ^ 0x69AC59727D81L;
        final int failFirst = (int) (failKey >>> 48);
        final int failSecond = (int) (failKey << 16 >>> 48);
        final int failThird = (int) (failKey << 32 >>> 32);
        final long flyingKey = key ^ 0x3E04704A2CD6L;
        if (packet.isBlockPlace(new Object[]{placeKey})) {
            final long sinceLastPlace = System.currentTimeMillis() - this.data.getPlaceProcessor(new Object[0]).getLastPlaceTime(new Object[0]);
            if (sinceLastPlace > 55L) {
                this.placements = 0;
            }
            if (this.data.getPlayer(new Object[0]).getItemInHand().getType().toString().contains(strings[1])) {
                return;
            }
            if (ServerUtil.hasOffHand(new Object[0]) && this.data.getPlayer(new Object[0]).getInventory().getItemInOffHand().getType().toString().contains(strings[3])) {
                return;
            }
            ++this.placements;
        } else if (packet.isFlying(new Object[]{flyingKey})) {
            final long delay = this.data.getPlaceProcessor(new Object[0]).getPlaceDelay(new Object[0]);
            if (this.placements > Config.FASTPLACE_B_MAX_PLACEMENTS && delay < 105L) {
                if (this.increaseBuffer(new Object[]{bufferKey}) > maxBuffer) {
                    this.fail(new Object[]{(int) (short) failFirst, strings[2] + this.placements + strings[0] + delay, (int) (short) failSecond, failThird});
                }
            } else {
                this.decreaseBuffer(new Object[0]);
            }
            this.placements = 0;
        }
    }

    static {
        final String[] decoded = new String[4];
        int count = 0;

        // Each chunk is prefixed by its length; the first chunk's length is fixed.
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0007';
        int index = -1;
        while (true) {
            ++index;
            decoded[count++] = decode(encoded.substring(index, index + chunkLength), 10);
            if ((index += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(index);
        }

        encoded = "";
        encodedLength = "".length();
        chunkLength = '\u0007';
        index = -1;
        while (true) {
            ++index;
            decoded[count++] = decode(encoded.substring(index, index + chunkLength), 73);
            if ((index += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(index);
        }
        strings = decoded;
    }

    private static String decode(final String chunk, final int key) {
        final char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 4;
                    break;
                case 1:
                    mask = 69;
                    break;
                case 2:
                    mask = 14;
                    break;
                case 3:
                    mask = 49;
                    break;
                case 4:
                    mask = 78;
                    break;
                case 5:
                    mask = 96;
                    break;
                default:
                    mask = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
