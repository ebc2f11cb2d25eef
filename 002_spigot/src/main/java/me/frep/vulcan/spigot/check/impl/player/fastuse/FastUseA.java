package me.frep.vulcan.spigot.check.impl.player.fastuse;

import me.frep.vulcan.spigot.ItemUtil;
import me.frep.vulcan.spigot.CheckData;
import me.frep.vulcan.spigot.ItemEventType;
import me.frep.vulcan.spigot.EventData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.Material;
import org.bukkit.event.player.PlayerItemConsumeEvent;

@CheckInfo(name = "Fast Use", type = 'A', complexType = "Delay", description = "Using items too quickly.")
public class FastUseA extends AbstractCheck {

    private long lastUseTime;
    private static int controlFlag;
    private static final String[] MESSAGES;

    // Decodes the message fragments used in the failure details.
    static {
        String[] decoded = new String[3];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0006';
        int offset = -1;
        setControlFlag(113);
        outer: while (true) {
            offset++;
            char[] chunk = encoded.substring(offset, offset + chunkLength).toCharArray();
            int chunkSize = chunk.length;
            int position = 0;
            int remaining = chunkSize;
            char[] buffer = chunk;
            int seed = 69;
            int phase;
            if (chunkSize <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    int currentSeed = seed;
                    char[] currentBuffer = buffer;
                    int currentPosition = position;
                    while (true) {
                        char original = currentBuffer[currentPosition];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 33;
                                break;
                            case 1:
                                mask = 78;
                                break;
                            case 2:
                                mask = 113;
                                break;
                            case 3:
                                mask = 20;
                                break;
                            case 4:
                                mask = 101;
                                break;
                            case 5:
                                mask = 19;
                                break;
                            default:
                                mask = 32;
                                break;
                        }
                        currentBuffer[currentPosition] = (char) (original ^ (currentSeed ^ mask));
                        position++;
                        if (seed != 0) {
                            break;
                        }
                        currentSeed = seed;
                        currentBuffer = buffer;
                        currentPosition = seed;
                    }
                    phase = 1;
                    continue;
                }
                if (remaining <= position) {
                    String value = new String(buffer).intern();
                    decoded[index++] = value;
                    if ((offset += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(offset);
                        break;
                    }
                    MESSAGES = decoded;
                    break outer;
                }
                phase = 0;
            }
        }
    }

    public FastUseA(final CheckData checkData) {
        super(checkData);
    }

    @Override
    public void check(final Object[] objects) {
        final EventData data = (EventData) objects[0];
        final long timestamp = (long) objects[1];

        long exemptKey = timestamp ^ 0x3edb355a155eL;
        long failKey = timestamp ^ 0x3277d1d7aa97L;

        long consumeKey = timestamp ^ 0x4b4946eb5200L;
        long useKey = timestamp ^ 0x4bd45ccd811L;

        if (data.isUseItem(new Object[]{useKey})) {
            lastUseTime = System.currentTimeMillis();
            return;
        }

        if (data.isItemConsume(new Object[]{consumeKey})) {
            final Material type = ((PlayerItemConsumeEvent) data.getEvent(new Object[0]).getConsumeEvent(new Object[0])).getItem().getType();
            if (ItemUtil.isExcluded(new Object[]{type})) return;

            final long millis = System.currentTimeMillis() - lastUseTime;
            final long count = checkData.get(new Object[0]).getCount(new Object[0]);
            final boolean flag = millis < 1000L && count < 10L;

            if (!isItemAllowed(new Object[]{exemptKey, new ItemEventType[]{ItemEventType.DROPPED_ITEM, ItemEventType.PICKED_UP_ITEM}})
                    && flag) {
                fail(new Object[]{failKey, MESSAGES[0] + millis + MESSAGES[2] + checkData.getPlayer(new Object[0]).getItemInHand().getType() + MESSAGES[1] + count});
            }
        }
    }

    public static void setControlFlag(int value) {
        controlFlag = value;
    }

    public static int getControlFlag() {
        return controlFlag;
    }

    public static int getControlCode() {
        if (getControlFlag() == 0) {
            return 99;
        }
        return 0;
    }
}
