/*
 * On each position packet, compares the player's tracked air ticks and vertical delta against an
 * airtime limit and builds a verbose counter, flagging once it passes 3. Many conditions skip the
 * check: changed gravity, recent joins, velocity, teleports and a long list of nearby blocks.
 * Every return before the final line also skips the counter decay, so those packets leave it
 * unchanged.
 */
package me.frep.vulcan.checks.impl.movement.flight;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;

/**
 * Catches staying in the air too long without falling: more air ticks than a jump lasts while the
 * vertical move stays above a real fall.
 */
public class FlightD extends Check {
    public FlightD() {
        super("FlightD", "Flight (Type D)", CheckType.MOVEMENT, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (!isPosition(event)) {
            return;
        }
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) {
            return;
        }
        // Slow falling and levitation change gravity; the first 10 s after a join and 1 s after a
        // respawn are skipped.
        if (!elapsed(playerData.lastSlowFalling, 2000L) || !elapsed(playerData.lastLevitation, 2000L)
                || !elapsed(playerData.lastJoin, 10000L) || !elapsed(playerData.lastRespawn, 1000L)) {
            return;
        }
        final int airTicks = playerData.airTicks;
        final double deltaY = playerData.deltaY;
        // A fall of a tick's gravity or more is a real fall.
        if (deltaY + 0.09800000190734881 <= 0.001 || playerData.fallDistance > 2.0) {
            // For example, a deltaY of -0.1 gives -0.1 + 0.098 = -0.002, which is at most 0.001,
            // so the packet is skipped. A deltaY of -0.09 gives 0.008 and goes on.
            return;
        }
        // Either of the two velocity timestamps within 5 s counts as recent knockback.
        final boolean recentVelocity = !elapsed(playerData.lastVelocity, 5000L) || !elapsed(playerData.vel.lastVelocity, 5000L);
        final boolean recentlyNearGround = !elapsed(playerData.lastBlocksAroundBelow, 1500L);
        final boolean exempt = player.isDead() || player.getAllowFlight() || player.isInsideVehicle()
                || playerData.loc.isInWeb || playerData.loc.isNearWeb1 || playerData.loc.isNearWeb2
                || !elapsed(playerData.lastBucketEmpty, 1000L) || !elapsed(playerData.lastWorldChange, 2500L)
                || playerData.loc.isNearBoatB || !elapsed(playerData.lastInLiquid, 1000L)
                || playerData.loc.isNearFence1 || playerData.loc.isNearFence2 || playerData.loc.isNearShulker
                || playerData.loc.isNearShulker2 || playerData.loc.isNearTrapdoor1 || playerData.loc.blocksAroundBelow
                || !elapsed(playerData.lastPulledByFishingRod, 2000L) || !elapsed(playerData.lastInVoid, 1000L)
                || !elapsed(playerData.lastCancelledPlace, 1000L) || !elapsed(playerData.lastServerPosition, 1500L)
                || !elapsed(playerData.lastNearPistonExtend, 1500L) || playerData.loc.isNearPiston1
                || !elapsed(playerData.lastOnSlime, 2000L) || playerData.loc.isNearSlime2
                || !elapsed(playerData.lastGlide, 2000L) || playerData.loc.isNearClimbable1
                || playerData.loc.isNearLiquid1 || playerData.loc.isNearLiquid2 || !elapsed(playerData.lastNearLiquid, 1000L)
                || playerData.loc.isNearHoney1 || playerData.loc.isNearHoney2 || playerData.loc.isNearScaffolding1
                || playerData.loc.isNearScaffolding2 || !elapsed(playerData.loc.lastInBubbleColumn, 2000L)
                || playerData.loc.isNearSnow1 || playerData.loc.isNearBed1 || playerData.loc.isNearPickle2
                || playerData.loc.isNearBush2 || playerData.loc.isNearTurtleEgg1;
        // The limit is 18 air ticks, or 48 when a block was placed, or a placement was cancelled,
        // within the last second.
        int maxAirTicks = 18;
        if (!elapsed(playerData.lastPlace, 1000L) || !elapsed(playerData.lastCancelledPlace, 1000L)) {
            maxAirTicks += 30;
        }
        // Bridging up under oneself keeps the player in the air with small moves.
        final boolean placing = !elapsed(playerData.lastPlace, 2500L) && deltaY >= -1.25 && deltaY <= 1.25;
        // For example, with airTicks at 20 and deltaY at -0.05, and no placement in 2.5 s, the
        // move is invalid.
        final boolean invalid = airTicks > maxAirTicks && deltaY > -0.5 && !placing;
        if (invalid && !exempt && !recentVelocity && !recentlyNearGround && elapsed(playerData.lastTeleport, 1500L)) {
            // Starting from 0, the fourth violation without decay in between brings the counter to
            // 4, which is above 3.0, so the player is flagged.
            if (++playerData.verbose.flightD > 3.0) {
                // The flag detail holds the vertical delta, the air ticks and the transaction
                // ping.
                flag(player, deltaY + " " + airTicks + " " + playerData.transactionPing);
            }
            // Returning here keeps a violating packet from also decaying the counter.
            return;
        }
        // Each packet that reaches this line takes 0.25 off the counter, never going below zero.
        // This means four clean packets undo one violation.
        playerData.verbose.flightD = Math.max(0.0, playerData.verbose.flightD - 0.25);
    }
}
