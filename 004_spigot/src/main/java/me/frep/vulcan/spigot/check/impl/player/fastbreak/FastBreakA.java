/*
 * Flags survival-mode players who break a block sooner than the break time computed for it. A
 * qualifying left click stores in lastBreakTime the current time plus the break time
 * BlockBreakUtil computes for that block and player, and a later BlockBreakEvent measures its
 * delay from that moment. Delays at or above the configured threshold drain the buffer, and
 * earlier breaks grow it and fail once it passes maxBuffer. A long chain of material, exemption,
 * enchantment and cancellation tests ends handling early, both on clicks and on breaks. The key's
 * sign and the static cached array decide which of those tests and branches run.
 */
package me.frep.vulcan.spigot.check.impl.player.fastbreak;

import me.frep.vulcan.spigot.BlockBreakUtil;
import me.frep.vulcan.spigot.BlockUtil;
import me.frep.vulcan.spigot.CheckEvent;
import me.frep.vulcan.spigot.Config;
import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;

@CheckInfo(name = "Fast Break", type = 'A', complexType = "Delay", description = "Breaking blocks too quickly.")
public class FastBreakA extends AbstractCheck {
  
    /**
     * Earliest epoch milliseconds at which the last clicked block may be broken; it stays 0 until
     * a qualifying click and is not tied to a block, so a break of another block is measured
     * against the last click.
     */
    private long lastBreakTime;

    public FastBreakA(PlayerData data) {
        super(data);
    }

    @Override
    public void handle(final Object[] objects) {
        // Slot 0 holds the key and slot 1 the event; steps guarded by key > 0 are skipped when the
        // key is zero or negative, and those guarded by key >= 0 only when it is negative.
        final long key = (Long) objects[0];
        final CheckEvent event = (CheckEvent) objects[1];

        // Keys handed on to the called methods
        final long interactKey = key ^ 0x7cb0f9d42456L;
        final long exemptKey = key ^ 0x7ddc1a42549dL;
        final long failKey = key ^ 0x6558b93777afL;
        final long bufferKey = key ^ 0x124ec285c44aL;
        final long breakTimeKey = key ^ 0x3b833aedaec9L;
        final long materialKey = key ^ 0x3486d3e63865L;
        final long blockBreakKey = key ^ 0x596b7696b3fbL;
        // Null unless setCachedArray was given a value after class initialisation; when non-null,
        // the click branch and every exemption test are skipped and the final comparison is
        // reversed.
        final int[] flow = getCachedArray();

        boolean matches = event.isPlayerInteract(new Object[]{interactKey});
        if (flow == null) {
            if (matches) {
                final PlayerInteractEvent interactEvent = (PlayerInteractEvent) event.getHandle(new Object[0])
                        .getEvent(new Object[0]);
                if (key >= 0L && interactEvent.getAction() != Action.LEFT_CLICK_BLOCK)
                    return;
                if (key > 0L && interactEvent.isCancelled())
                    return;
                if (interactEvent.getPlayer().getGameMode() != GameMode.SURVIVAL)
                    return;

                final Block clickedBlock = interactEvent.getClickedBlock();
                if (key >= 0L && clickedBlock == null)
                    return;
                final Material type = clickedBlock.getType();
                if (key >= 0L && type == Material.AIR)
                    return;

                // Each later step returns if the previous test matched, then runs the next test; a
                // step whose guard is false leaves the earlier result for the next step to check,
                // so with a negative key only the tests at 65 and 95 decide.
                boolean exempt = type.toString().contains(strings[1]);
                if (key > 0L) {
                    if (exempt) return;
                    exempt = BlockUtil.isExemptMaterial(new Object[]{materialKey, clickedBlock.getType()});
                }
                if (key >= 0L) {
                    if (exempt) return;
                    exempt = clickedBlock.getType().toString().contains(strings[11]);
                }
                if (key >= 0L) {
                    if (exempt) return;
                    exempt = clickedBlock.getType().toString().contains(strings[7]);
                }
                if (key >= 0L) {
                    if (exempt) return;
                    exempt = clickedBlock.getType().toString().contains(strings[0]);
                }
                if (key > 0L) {
                    if (exempt) return;
                    exempt = BlockUtil.isIgnoredMaterial(new Object[]{clickedBlock.getType()});
                }
                if (key > 0L) {
                    if (exempt) return;
                    exempt = clickedBlock.getType().toString().equals(strings[8]);
                }
                if (key > 0L) {
                    if (exempt) return;
                    exempt = clickedBlock.getType().toString().contains(strings[15]);
                }
                if (exempt) return;
                exempt = clickedBlock.getType().toString().contains(strings[13]);
                if (exempt)
                    return;

                // Remember when the block may be broken at the earliest
                final long now = System.currentTimeMillis();
                final Player player = interactEvent.getPlayer();
                // Example: a click at 10,000 ms with a computed break time of 750 stores 10,750,
                // and a break at 10,600 then gives a delay of -150.
                this.lastBreakTime = now
                        + BlockBreakUtil.getBreakTime(new Object[]{breakTimeKey, clickedBlock, player});
                // A click is never a break, so with a positive key handling ends once the time is
                // stored.
                if (key > 0L)
                    return;
            }
            // Reached for every event that is not a matching click, and for matching clicks when
            // the key is zero or negative.
            matches = event.isBlockBreak(new Object[]{blockBreakKey});
        }
        if (!matches)
            return;

        final BlockBreakEvent breakEvent = (BlockBreakEvent) event.getHandle(new Object[0]).getEvent(new Object[0]);
        final Block block = breakEvent.getBlock();
        if (breakEvent.getPlayer().getGameMode() != GameMode.SURVIVAL)
            return;

        // From here result carries the last test as 0 or 1, or an enchantment level, and each step
        // returns on a nonzero value, so the first matching exemption ends handling.
        int result = data.getActionProcessor(new Object[0]).isBreakExempt(new Object[0]) ? 1 : 0;
        if (key > 0L && flow == null) {
            if (result != 0) return;
            result = BlockUtil.isSkippedMaterial(new Object[]{breakEvent.getBlock().getType()}) ? 1 : 0;
        }
        if (key > 0L && flow == null) {
            if (result != 0) return;
            ExemptType[] exemptTypes = {ExemptType.VEHICLE};
            result = isExempt(new Object[]{exemptTypes, exemptKey}) ? 1 : 0;
        }
        if (key >= 0L && flow == null) {
            if (result != 0) return;
            result = breakEvent.getBlock().getType().toString().contains(strings[16]) ? 1 : 0;
        }
        if (key >= 0L && flow == null) {
            if (result != 0) return;
            // With a positive key only Efficiency above 5 returns and isDigExempt then replaces
            // the value; with a zero key the next test of result is at 172, so any Efficiency
            // level returns there.
            result = data.getPlayer(new Object[0]).getItemInHand().getEnchantmentLevel(Enchantment.DIG_SPEED);
        }
        if (key > 0L && flow == null) {
            // Efficiency levels above 5 are not checked
            if (result > 5) return;
            result = data.getActionProcessor(new Object[0]).isDigExempt(new Object[0]) ? 1 : 0;
        }
        if (key > 0L && flow == null) {
            if (result != 0) return;
            result = breakEvent.isCancelled() ? 1 : 0;
        }
        if (key > 0L && flow == null) {
            if (result != 0) return;
            result = BlockUtil.isExcludedMaterial(new Object[]{breakEvent.getBlock().getType()}) ? 1 : 0;
        }
        if (key > 0L && flow == null) {
            if (result != 0) return;
            result = BlockUtil.isSpecialMaterial(new Object[]{breakEvent.getBlock().getType()}) ? 1 : 0;
        }
        if (key > 0L && flow == null) {
            if (result != 0) return;
            result = BlockUtil.isIrregularMaterial(breakEvent.getBlock().getType()) ? 1 : 0;
        }
        if (key > 0L && flow == null) {
            if (result != 0) return;
            result = BlockUtil.isUnusualMaterial(breakEvent.getBlock().getType()) ? 1 : 0;
        }
        if (key > 0L && flow == null) {
            if (result != 0) return;
            result = block.getType().toString().contains(strings[14]) ? 1 : 0;
        }
        if (key > 0L && flow == null) {
            if (result != 0) return;
            result = block.getType().toString().contains(strings[5]) ? 1 : 0;
        }
        if (key > 0L && flow == null) {
            if (result != 0) return;
            result = BlockUtil.isExemptMaterial(new Object[]{materialKey, block.getType()}) ? 1 : 0;
        }
        if (key >= 0L && flow == null) {
            if (result != 0) return;
            result = block.getType().toString().contains(strings[4]) ? 1 : 0;
        }
        if (key >= 0L && flow == null) {
            if (result != 0) return;
            result = block.getType().toString().contains(strings[9]) ? 1 : 0;
        }
        if (key > 0L && flow == null) {
            if (result != 0) return;
            result = block.getType().toString().contains(strings[12]) ? 1 : 0;
        }
        if (key > 0L && flow == null) {
            if (result != 0) return;
            result = block.getType().toString().contains(strings[10]) ? 1 : 0;
        }
        if (key > 0L && flow == null) {
            if (result != 0) return;
            result = block.getType().toString().contains(strings[16]) ? 1 : 0;
        }
        if (key >= 0L && flow == null) {
            if (result != 0) return;
            result = BlockUtil.isIgnoredMaterial(new Object[]{block.getType()}) ? 1 : 0;
        }
        if (flow == null) {
            if (result != 0) return;
            result = block.getType().toString().equals(strings[14]) ? 1 : 0;
        }
        if (result != 0)
            return;

        // Negative when the break came before the stored earliest time, positive when it came
        // after.
        final double delay = System.currentTimeMillis() - this.lastBreakTime;
        final double threshold = Config.fastBreakThreshold;
        if (flow == null) {
            // Example with a threshold of -50: a delay of -150 is below it and grows the buffer,
            // while -20 reaches it and only drains the buffer.
            if (delay >= threshold) {
                decreaseBuffer(new Object[0]);
                return;
            }
            // Fails only once the raised buffer exceeds maxBuffer; with a negative key this guard
            // is skipped and each early break fails at once.
            if (key >= 0L && increaseBuffer(new Object[]{bufferKey}) <= maxBuffer)
                return;
        } else if (delay <= threshold) {
            return;
        }

        // The message joins decoded pieces around the block type, the delay and the held item
        // type.
        final String info = strings[2] + breakEvent.getBlock().getType()
                + strings[3] + delay + strings[6]
                + data.getPlayer(new Object[0]).getItemInHand().getType();
        fail(new Object[]{info, failKey});
        // Only on the cached-array path with a positive key does a failure also lower the buffer.
        if (key > 0L && flow != null)
            decreaseBuffer(new Object[0]);
    }

/**
 * Set to null by the static block; each handle call reads it once.
 */
private static int[] cachedArray;
public static void setCachedArray(int[] array) {
	FastBreakA.cachedArray = array;
}
public static int[] getCachedArray() {
	return cachedArray;
}
/**
 * Seventeen entries filled by the static block, used as substrings matched against material names
 * and as pieces of the failure message.
 */
private static final String[] strings;
// Decodes the length-prefixed chunks of both encoded strings
static {
	String[] decoded = new String[17];
	int count = 0;
	String encoded = "";
	int encodedLength = "".length();
	// The first chunk is 8 chars long; each later length is read from the char just after the
	// previous chunk, and position then steps past that length char.
	char chunkLength = '\b';
	setCachedArray(null);
	int position = -1;
	int key = 99;
	boolean lastPass = false;
	while (true) {
		position++;
		char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
		int index = 0;
		do {
			int mask;
			// The mask cycles every 7 positions, and each char is XORed with key ^ mask, so both
			// passes share one cipher and differ only in key.
			switch (index % 7) {
				case 0:
					mask = 2;
					break;
				case 1:
					mask = 16;
					break;
				case 2:
					mask = 40;
					break;
				case 3:
					mask = 75;
					break;
				case 4:
					mask = 89;
					break;
				case 5:
					mask = 112;
					break;
				default:
					mask = 121;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		// Entries fill decoded in order across both passes, so the second pass continues the count
		// where the first stopped.
		decoded[count++] = new String(chars).intern();
		// Moves past the chunk just read; while more text remains, the char there gives the next
		// chunk's length.
		if ((position += chunkLength) < encodedLength) {
			chunkLength = encoded.charAt(position);
			continue;
		}
		if (lastPass)
			break;
		// The second pass resets position and length, switches the key to 84 and sets lastPass, so
		// the loop ends when this pass runs out of text.
		encoded = "";
		encodedLength = "".length();
		chunkLength = '\b';
		position = -1;
		key = 84;
		lastPass = true;
	}
	// Assigned once, after both passes, before any check instance can read it.
	strings = decoded;
	}
}
