/*
 * Flags an inventory click made while the player is tracked as sprinting and moving. It needs more
 * than values[2] (2) sprint ticks and a horizontal delta above 0.2. Clicks within 1000 ms of the
 * last teleport are ignored. Both measured values go into the flag message.
 */
package me.frep.vulcan.checks.impl.player.inventory;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryA extends Check {

    private static int[] values;

    public InventoryA() {
        super("InventoryA", "Inventory (Type A)", CheckType.PLAYER, (values[0] != 0), (values[1] != 0), (values[0] != 0), values[2], values[1]);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // Casts the clicking entity to Player so its data can be looked up.
        Player player = (Player) event.getWhoClicked();
        PlayerData playerData = getPlayerData(player);
        boolean teleportElapsed = (elapsed(playerData.lastTeleport, 1000L));
        // If the teleport was less than 1 s ago, teleportElapsed maps to values[0] (0) and the
        // method returns early.
        if (isZero(teleportElapsed ? values[1] : values[0])) return;

        int sprintTicks = playerData.sprintTicks;
        double deltaXZ = playerData.loc.deltaXZ;

        // With sprintTicks 3 and deltaXZ 0.25 the result is 1 and flags; with sprintTicks 2 it
        // does not, since isGreater is strict.
        int result = (isGreater(sprintTicks, values[2]) && deltaXZ > 0.2 ? values[1] : values[0]);

        if (isNonZero(result)) {
            flag(player, "ticks=" + sprintTicks + " dXZ=" + deltaXZ);
        }
    }

    private static void initValues() {
        values = new int[3];
        values[0] = 0;
        values[1] = (0b1 >> 0);
        // Both shifts are by 0, so values[1] is 1 and values[2] is 2.
        values[2] = (0b10 >> 0);
    }

    static {
        initValues();
    }

    private static boolean isZero(int value) {
        if (value == 0) return true;
        return false;
    }

    private static boolean isNonZero(int value) {
        if (value != 0) return true;
        return false;
    }

    private static boolean isGreater(int first, int second) {
        if (first > second) return true;
        return false;
    }
}
