/*
 * Counts bridging block placements over windows of just over a second and flags when a window
 * holds at least a configured number of them. Each counted placement is stored with its wall-clock
 * time, keyed by its running count. The next placement that comes more than a second after the
 * first closes the window, raises or lowers the buffer, and resets both fields. Sneak start or
 * stop actions record the current tick, and placements within 20 ticks of that tick are ignored.
 */
package me.frep.vulcan.spigot.check.impl.player.scaffold;

import io.github.repooper.packetevents.packetwrappers.Vulcan_e;
import io.github.repooper.packetevents.packetwrappers.Vulcan_ry;

import java.util.HashMap;
import java.util.Map;

import me.frep.vulcan.spigot.CheckEvent;
import me.frep.vulcan.spigot.Config;
import me.frep.vulcan.spigot.MaterialType;
import me.frep.vulcan.spigot.MaterialUtil;
import me.frep.vulcan.spigot.PlaceUtil;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.ServerUtil;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.block.BlockPlaceEvent;

@CheckInfo(name = "Scaffold", type = 'K', complexType = "Limit", description = "Bridging too quickly.")
public class ScaffoldK extends AbstractCheck {

    /**
     * Holds the getTicks value from the latest sneak start or stop. It starts at 0.
     */
    private int lastSneakTicks;

    public ScaffoldK(PlayerData data) {
        super(data);
    }

    /**
     * Keys run 1, 2, 3 and so on because placeCount is incremented before each put. Key 1 is
     * therefore always the window's first placement, which get(1) below relies on.
     */
    private final Map placements = new HashMap();
    /**
     * Count of bridging placements in the current window. It always equals the map size, since
     * each key is new.
     */
    private int placeCount;

    @Override
    public void handle(Object[] params) {
        long time = (long) params[0];
        CheckEvent checkEvent = (CheckEvent) params[1];
        // keys handed to the helpers below
        long bufferKey = time ^ 0x3d6d804945d4L;
        long placeKey = time ^ 0x6f17366cdffbL;
        long nearKey = time ^ 0x3c1f34397669L;
        long actionKey = time ^ 0x4ad91d67ba58L;
        long entityActionKey = time ^ 0x64f1def60cfaL;
        long flagKey = time ^ 0x69ac59727d81L;
        // Splits flagKey into its top 16 bits, the next 16 bits and the low 32 bits, which are
        // passed to fail.
        int flagHigh = (int) (flagKey >>> 48);
        int flagMid = (int) (flagKey << 16 >>> 48);
        int flagLow = (int) (flagKey << 32 >>> 32);
        long eventKey = time ^ 0x31572be75b33L;
        if (checkEvent.isBlockPlace(new Object[]{eventKey})) {
            BlockPlaceEvent event = (BlockPlaceEvent) checkEvent.getEventHolder(new Object[0]).getEvent(new Object[0]);
            if (event.isCancelled()) {
                return;
            }
            if (MaterialUtil.isExempt(event.getBlock().getType())) {
                return;
            }
            if (isNearMaterial(new Object[]{nearKey, new MaterialType[]{MaterialType.SLAB}})) {
                return;
            }
            if (ServerUtil.isModernVersion(new Object[0]) && data.getStateProcessor(new Object[0]).isExempt(new Object[0])) {
                return;
            }
            // The tick gap must exceed 20. A placement exactly 20 ticks after a sneak toggle is
            // not counted.
            if (PlaceUtil.isBridging(new Object[]{event, placeKey}) && getTicks(new Object[0]) - lastSneakTicks > 20) {
                placeCount++;
                placements.put(placeCount, System.currentTimeMillis());
                // For example, a first placement at 1000 ms and a fifth at 2050 ms give elapsed
                // 1050 with five entries. The window has no upper length, because it only closes
                // on a counted placement.
                long elapsed = System.currentTimeMillis() - (Long) placements.get(1);
                // evaluate the placements once more than a second has passed since the first one
                if (elapsed > 1000L) {
                    int placed = placements.size();
                    // With a limit of 5, that window of five raises the buffer. A window of four
                    // lowers it instead.
                    if (placed >= Config.SCAFFOLD_K_MAX_PLACES) {
                        if (increaseBuffer(new Object[]{bufferKey}) > maxBuffer) {
                            fail(new Object[]{(int) (short) flagHigh, debugLabel + placed, (int) (short) flagMid, flagLow});
                        }
                    } else {
                        decreaseBuffer(new Object[0]);
                    }
                    // Resetting both fields means the next counted placement becomes key 1 again
                    // and starts a new window.
                    placements.clear();
                    placeCount = 0;
                }
            }
        } else if (checkEvent.isEntityAction(new Object[]{entityActionKey})) {
            Vulcan_e entityAction = data.getEntityAction(new Object[0]);
            // Either sneak direction refreshes lastSneakTicks.
            if (entityAction.Vulcan_s(new Object[]{actionKey}) == Vulcan_ry.START_SNEAKING
                    || entityAction.Vulcan_s(new Object[]{actionKey}) == Vulcan_ry.STOP_SNEAKING) {
                lastSneakTicks = getTicks(new Object[0]);
            }
        }
    }

    /**
     * Prepended to the placement count in the fail message.
     */
    private static final String debugLabel;

    // decodes the debug message label
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 13;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 113;
                    break;
                case 3:
                    mask = 42;
                    break;
                case 4:
                    mask = 117;
                    break;
                case 5:
                    mask = 66;
                    break;
                default:
                    mask = 2;
                    break;
            }
            // The mask cycles with index % 7. For example, index 8 gives case 1, so the character
            // is XORed with 49 ^ 57, which is 8.
            chars[index] = (char) (chars[index] ^ (49 ^ mask));
            index++;
        } while (index < chars.length);
        debugLabel = new String(chars).intern();
    }
}
