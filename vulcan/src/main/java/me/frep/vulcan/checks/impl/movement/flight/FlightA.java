/*
 * Handles each position packet for one player by reading shared PlayerData. It skips the packet
 * when any recent event or nearby block can push the player upward without a jump. Otherwise it
 * scores moves that still climb late in an air spell into a per-player verbose buffer. Flags come
 * once that buffer builds up, and clean moves slowly bring it back down.
 */
package me.frep.vulcan.checks.impl.movement.flight;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

/**
 * Catches climbing in the air: still rising after more air ticks than a jump's ascent lasts.
 */
public class FlightA extends Check {
    public FlightA() {
        super("FlightA", "Flight (Type A)", CheckType.MOVEMENT, true, true, false, 8, 1);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        // Rotation-only and bare flying packets carry no height, so deltaY would not be fresh.
        if (!isPosition(event)) {
            return;
        }
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);
        if (playerData == null) {
            return;
        }
        // Each elapsed test skips the packet if it arrives within that many milliseconds of the
        // event. Jump boost is excluded outright because it stretches the ascent past eight ticks.
        if (!elapsed(playerData.lastJoin, 2000L) || !elapsed(playerData.lastWorldChange, 2500L)
                || !elapsed(playerData.lastTeleport, 1500L) || !elapsed(playerData.lastServerPosition, 1500L)
                || !elapsed(playerData.lastAllowFlight, 2000L) || !elapsed(playerData.lastToggleFlight, 2000L)
                || playerData.flyingTicks > 0 || !elapsed(playerData.lastGlide, 2000L)
                || player.isInsideVehicle() || !elapsed(playerData.lastDismount, 1000L) || playerData.loc.isNearBoatB
                || !elapsed(playerData.lastVelocity, 3000L) || !elapsed(playerData.vel.lastVelocity, 3000L)
                || !elapsed(playerData.lastInLiquid, 1000L) || playerData.loc.isNearLiquid1
                || playerData.loc.isNearClimbable1 || playerData.loc.isNearWeb1 || playerData.loc.isNearScaffolding1
                || !elapsed(playerData.lastOnSlime, 2000L) || playerData.loc.isNearSlime2 || playerData.loc.isNearHoney1
                || !elapsed(playerData.lastLevitation, 2000L) || !elapsed(playerData.loc.lastInBubbleColumn, 2000L)
                || !elapsed(playerData.lastRiptide, 2000L) || !elapsed(playerData.lastNearPistonExtend, 1500L)
                || player.hasPotionEffect(PotionEffectType.JUMP)) {
            // A skipped packet leaves the buffer unchanged, so exemptions neither add to it nor
            // decay it.
            return;
        }
        // A jump from the ground rises for six ticks (0.42, then (v - 0.08) * 0.98 a tick), so a
        // rise after eight ticks in the air has no gravity behind it.
        if (playerData.airTicks > 8 && playerData.deltaY > 0.0) {
            // Starting from 0, the third counted packet takes the buffer to 3.0 and flags. A
            // fourth in a row flags again, since the buffer is not reset here.
            if (++playerData.verbose.flightA > 2.0) {
                flag(player, "deltaY=" + playerData.deltaY + " airTicks=" + playerData.airTicks);
            }
        } else if (playerData.verbose.flightA > 0.0) {
            // Four clean moves undo one counted move.
            playerData.verbose.flightA -= 0.25;
        }
    }
}
