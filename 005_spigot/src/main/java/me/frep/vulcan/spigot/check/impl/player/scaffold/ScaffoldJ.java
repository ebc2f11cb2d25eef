package me.frep.vulcan.spigot.check.impl.player.scaffold;

import me.frep.vulcan.spigot.CheckEvent;
import me.frep.vulcan.spigot.MathUtil;
import me.frep.vulcan.spigot.PlaceUtil;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.block.BlockPlaceEvent;

@CheckInfo(name = "Scaffold", type = 'J', complexType = "Acceleration [2]", experimental = false, description = "Invalid pitch change.")
public class ScaffoldJ extends AbstractCheck {

    public ScaffoldJ(PlayerData data) {
        super(data);
    }

    @Override
    public void handle(Object[] params) {
        long time = (long) params[0];
        CheckEvent checkEvent = (CheckEvent) params[1];
        // keys handed to the helpers below
        long placeKey = time ^ 0x6f17366cdffbL;
        long mathKey = time ^ 0x764d799c2122L;
        long flagKey = time ^ 0x69ac59727d81L;
        int flagHigh = (int) (flagKey >>> 48);
        int flagMid = (int) (flagKey << 16 >>> 48);
        int flagLow = (int) (flagKey << 32 >>> 32);
        long eventKey = time ^ 0x31572be75b33L;
        if (checkEvent.isBlockPlace(new Object[]{eventKey})) {
            BlockPlaceEvent event = (BlockPlaceEvent) checkEvent.getEventHolder(new Object[0]).getEvent(new Object[0]);
            if (!event.isCancelled() && PlaceUtil.isBridging(new Object[]{event, placeKey})) {
                final double pitch = data.getRotationProcessor(new Object[0]).getPitchChange(new Object[0]);
                final float pitch2 = data.getRotationTracker(new Object[0]).getPitch(new Object[0]);
                if (MathUtil.isExponential(new Object[]{pitch, mathKey}) && pitch2 > 18.0F) {
                    fail(new Object[]{(int) (short) flagHigh, debugParts[0] + pitch + debugParts[1] + pitch2, (int) (short) flagMid, flagLow});
                }
            }
        }
    }

    private static final String[] debugParts;

    // decodes the debug message parts
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char partLength = 13;
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 82;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 86;
                        break;
                    case 3:
                        mask = 52;
                        break;
                    case 4:
                        mask = 38;
                        break;
                    case 5:
                        mask = 15;
                        break;
                    default:
                        mask = 84;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (101 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) >= encodedLength) {
                break;
            }
            partLength = encoded.charAt(offset);
        }
        debugParts = decoded;
    }

}
