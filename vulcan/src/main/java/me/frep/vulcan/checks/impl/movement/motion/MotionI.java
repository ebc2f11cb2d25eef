/*
 * Checks each received position packet for a vertical delta that matches a known jump value after
 * the player has been airborne for a long time. onReceive looks up the player's data and passes it
 * through a chain of early-return gates: time windows since recent events, nearby-block flags, a
 * vehicle test and the air-tick threshold. Only a packet that passes every gate compares deltaY
 * against Values.JUMPED_VALUES and may flag. The static constants array is filled once, when the
 * class loads, and only index 4 is read by the handler.
 */
package me.frep.vulcan.checks.impl.movement.motion;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.values.Values;

import org.bukkit.entity.Player;

/**
 * Flags a vertical delta found in Values.JUMPED_VALUES after a long airborne stretch. Every recent
 * event or nearby block listed below ends the check first.
 */
public class MotionI extends Check {
    public MotionI() {
        super("MotionI", "Motion (Type I)", CheckType.MOVEMENT, true, true, false, 15, 2);
    }

    /**
     * Filled by initConstants from the static block; the handler reads only index 4.
     */
    private static int[] constants;

    static {
        // Runs once at class load, so constants is populated before any packet reaches onReceive.
        MotionI.initConstants();
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        // Packets that are not position packets are ignored, since the airTicks and deltaY values
        // used below come from movement.
        if (!isPosition(event)) return;
        final Player player = event.getPlayer();
        final PlayerData playerData = this.getPlayerData(player);
        // With no data for this player there is nothing to test, so the packet is skipped.
        if (isNull(playerData)) return;
        // Each isTrue(elapsed(...)) gate returns early when elapsed yields false for its timestamp
        // and millisecond window.
        if (!isTrue(elapsed(playerData.lastJoin, 2000L) ? 1 : 0)) return;
        if (!isTrue(elapsed(playerData.lastWorldChange, 2500L) ? 1 : 0)) return;
        // More than 22 air ticks are needed; at exactly 22 the check stops here.
        if (!isGreaterThan(playerData.airTicks, MotionI.constants[4])) return;
        if (!isTrue(elapsed(playerData.lastAttackDamage, 1500L) ? 1 : 0)) return;
        if (!isTrue(elapsed(playerData.lastNearPistonExtend, 1500L) ? 1 : 0)) return;
        // Each isFalse gate on a location flag returns early when that flag is set.
        if (!isFalse(playerData.loc.isNearBoatB ? 1 : 0)) return;
        if (!isTrue(elapsed(playerData.lastJoin, 1500L) ? 1 : 0)) return;
        // Riding any vehicle ends the check, not only boats.
        if (!isNull(player.getVehicle())) return;
        // Levitation has the widest window of any gate here, at 20000 ms.
        if (!isTrue(elapsed(playerData.lastLevitation, 20000L) ? 1 : 0)) return;
        if (!isTrue(elapsed(playerData.loc.lastInBubbleColumn, 3000L) ? 1 : 0)) return;
        if (!isTrue(elapsed(playerData.lastToggleFlight, 2000L) ? 1 : 0)) return;
        if (!isTrue(elapsed(playerData.lastGlide, 2000L) ? 1 : 0)) return;
        if (!isFalse(playerData.loc.isNearFence2 ? 1 : 0)) return;
        if (!isFalse(playerData.loc.isNearShulker ? 1 : 0)) return;
        if (!isFalse(playerData.loc.isNearShulker2 ? 1 : 0)) return;
        if (!isTrue(elapsed(playerData.lastPoisonDamage, 1000L) ? 1 : 0)) return;
        if (!isTrue(elapsed(playerData.lastPunchDamage, 3000L) ? 1 : 0)) return;
        if (!isTrue(elapsed(playerData.lastProjectileDamage, 1500L) ? 1 : 0)) return;
        if (!isTrue(elapsed(playerData.lastVelocity, 2000L) ? 1 : 0)) return;
        if (!isFalse(playerData.loc.isNearWeb1 ? 1 : 0)) return;
        if (!isFalse(playerData.loc.isNearWeb2 ? 1 : 0)) return;
        if (!isTrue(elapsed(playerData.lastDismount, 1500L) ? 1 : 0)) return;
        if (!isTrue(elapsed(playerData.lastRiptide, 2000L) ? 1 : 0)) return;
        if (!isTrue(elapsed(playerData.lastFireDamage, 1000L) ? 1 : 0)) return;
        if (!isFalse(playerData.loc.isNearClimbable1 ? 1 : 0)) return;
        if (!isFalse(playerData.loc.isNearSnow1 ? 1 : 0)) return;
        if (!isTrue(elapsed(playerData.lastTeleport, 2500L) ? 1 : 0)) return;
        if (!isFalse(playerData.loc.isNearTrapdoor1 ? 1 : 0)) return;
        if (!isFalse(playerData.loc.isNearLiquid1 ? 1 : 0)) return;
        if (!isFalse(playerData.loc.isNearLiquid2 ? 1 : 0)) return;
        if (!isTrue(elapsed(playerData.lastNearLiquid, 2500L) ? 1 : 0)) return;
        if (!isTrue(elapsed(playerData.lastInLiquid, 3000L) ? 1 : 0)) return;
        if (!isTrue(elapsed(playerData.lastKnockbackDamage, 2500L) ? 1 : 0)) return;
        if (!isTrue(elapsed(playerData.lastToggleFlight, 2000L) ? 1 : 0)) return;
        if (!isTrue(elapsed(playerData.lastJoin, 3000L) ? 1 : 0)) return;
        // Proceeds only once 2000 ms have passed since lastAllowFlight.
        if (isFalse(elapsed(playerData.lastAllowFlight, 2000L) ? 1 : 0)) return;
        // There is no buffer, so one matching deltaY flags at once. Each later matching packet
        // that passes every gate flags again.
        if (isTrue(Values.JUMPED_VALUES.contains(playerData.loc.deltaY) ? 1 : 0)) {
            // With airTicks 25, the debug text starts "a=25 dY=" and is followed by the deltaY
            // value.
            final String debug = "a=" + playerData.airTicks + " dY=" + playerData.loc.deltaY;
            // The player and the debug text are handed to Check.flag.
            this.flag(player, debug);
        }
    }
    
    private static void initConstants() {
        MotionI.constants = new int[5];
        MotionI.constants[0] = 1;
        MotionI.constants[1] = 0;
        MotionI.constants[2] = 15;
        MotionI.constants[3] = 2;
        // Minimum air ticks before the jump values are checked
        MotionI.constants[4] = 22;
    }

    /**
     * The comparison is strict, so equal values return false.
     */
    private static boolean isGreaterThan(final int lhs, final int rhs) {
        return lhs > rhs;
    }

    /**
     * Used both for the missing-data test and for the vehicle test.
     */
    private static boolean isNull(final Object o) {
        return o == null;
    }

    /**
     * Any nonzero value counts as true; callers pass 1 or 0 from ternaries.
     */
    private static boolean isTrue(final int value) {
        return value != 0;
    }

    /**
     * Only 0 counts as false, so a set location flag, converted to 1, makes its gate return.
     */
    private static boolean isFalse(final int value) {
        return value == 0;
    }
    
}
