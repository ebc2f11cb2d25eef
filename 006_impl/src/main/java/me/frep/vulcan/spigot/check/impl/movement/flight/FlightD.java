package me.frep.vulcan.spigot.check.impl.movement.flight;

import com.github.retrooper.packetevents.event.PacketEvent;

import me.frep.vulcan.spigot.VulcanExemptType;
import me.frep.vulcan.spigot.VulcanPlayerData;
import me.frep.vulcan.spigot.VulcanSettings;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Flight", type = 'D', complexType = "Glide", description = "Invalid Y-Axis movement.")
public class FlightD extends AbstractCheck {
    private static final String[] strings;

    public FlightD(final VulcanPlayerData playerData) {
        super(playerData);
    }

    @Override
    public void handle(Object[] args) {
        final PacketEvent event = (PacketEvent)args[0];
        final long key = (long)args[1];
        // Per-call keys derived from the caller's key
        final long handleKey = key ^ 0xa1078a9377eL;
        final long exemptKey = key ^ 0x34cdc5e357f9L;
        final long failKey = key ^ 0x14415ccfe89L;
        if (!shouldHandle(new Object[] { event, handleKey })) {
            return;
        }
        if (shouldSkip(new Object[0])) {
            return;
        }
        if (isBypassed(new Object[0])) {
            return;
        }
        if (VulcanSettings.flightDGroundExempt
                && data.getPositionProcessor(new Object[0]).isOnGround(new Object[0])
                && data.getPositionProcessor(new Object[0]).isLastOnGround(new Object[0])
                && data.getPositionProcessor(new Object[0]).isMathematicallyOnGround(new Object[0])) {
            return;
        }
        if (data.getPlayerProcessor(new Object[0]).getGravity(new Object[0]) != 0.08) {
            return;
        }
        if (VulcanSettings.flightDOffsetExempt
                && data.getPositionProcessor(new Object[0]).getVerticalOffset(new Object[0]) < 5.0
                && data.getPositionProcessor(new Object[0]).getVerticalOffset(new Object[0]) > -5.0) {
            return;
        }
        final int airTicks = data.getPositionProcessor(new Object[0]).getAirTicks(new Object[0]);
        final double deltaY = data.getPositionProcessor(new Object[0]).getDeltaY(new Object[0]);
        if (data.getPlayerProcessor(new Object[0]).getTicksExisted(new Object[0]) < 200) {
            return;
        }
        if (deltaY + 0.09800000190734881 <= 0.001) {
            return;
        }
        if (data.getPlayerProcessor(new Object[0]).getFallDistance(new Object[0]) > 2.0) {
            return;
        }
        if (data.getPlayerProcessor(new Object[0]).getTicksSinceRespawn(new Object[0]) < 20) {
            return;
        }
        final boolean recentVelocity = data.getActionProcessor(new Object[0]).getTicksSinceVelocity(new Object[0]) < 100;
        final boolean recentlyNearGround = data.getPositionProcessor(new Object[0]).getTicksSinceNearGround(new Object[0]) < 30;
        final boolean exempt = isExempt(new Object[] { new VulcanExemptType[] { VulcanExemptType.LAGGED_NEAR_GROUND,
                VulcanExemptType.DEAD, VulcanExemptType.WEB, VulcanExemptType.JUMP_BOOST_RAN_OUT,
                VulcanExemptType.EMPTIED_BUCKET, VulcanExemptType.WORLD_CHANGE, VulcanExemptType.ILLEGAL_BLOCK,
                VulcanExemptType.BOAT, VulcanExemptType.LIQUID, VulcanExemptType.NOT_MOVING, VulcanExemptType.FENCE,
                VulcanExemptType.SHULKER, VulcanExemptType.TRAPDOOR, VulcanExemptType.SHULKER_BOX,
                VulcanExemptType.NEAR_GROUND, VulcanExemptType.FISHING_ROD,
                VulcanExemptType.LAGGED_NEAR_GROUND_MODERN, VulcanExemptType.VOID, VulcanExemptType.CANCELLED_PLACE,
                VulcanExemptType.SPECTATOR, VulcanExemptType.SERVER_POSITION, VulcanExemptType.PISTON,
                VulcanExemptType.HIGH_JUMP_BOOST, VulcanExemptType.NEAR_GROUND, VulcanExemptType.SLIME,
                VulcanExemptType.PARTIALLY_STUCK, VulcanExemptType.FULLY_STUCK, VulcanExemptType.RESPAWN,
                VulcanExemptType.PLACED_SLIME, VulcanExemptType.GLIDING, VulcanExemptType.ELYTRA }, exemptKey })
                || data.getPositionProcessor(new Object[0]).isNearClimbable(new Object[0])
                || data.getPositionProcessor(new Object[0]).isNearLiquid(new Object[0])
                || data.getPositionProcessor(new Object[0]).isNearSlime(new Object[0])
                || data.getPositionProcessor(new Object[0]).isNearHoney(new Object[0])
                || data.getPositionProcessor(new Object[0]).isNearScaffolding(new Object[0])
                || data.getPositionProcessor(new Object[0]).isNearBubbleColumn(new Object[0])
                || data.getPositionProcessor(new Object[0]).isNearPowderSnow(new Object[0])
                || data.getPositionProcessor(new Object[0]).isNearWeb(new Object[0])
                || data.getPositionProcessor(new Object[0]).isNearBed(new Object[0])
                || data.getPositionProcessor(new Object[0]).isNearKelp(new Object[0])
                || data.getPositionProcessor(new Object[0]).isNearSeaPickle(new Object[0])
                || data.getPositionProcessor(new Object[0]).isNearLava(new Object[0])
                || data.getPositionProcessor(new Object[0]).isNearBoat(new Object[0])
                || data.getPositionProcessor(new Object[0]).isNearBerryBush(new Object[0])
                || data.getPositionProcessor(new Object[0]).isNearTurtleEgg(new Object[0])
                || data.getPositionProcessor(new Object[0]).isNearFrostedIce(new Object[0]);
        int maxAirTicks = 18;
        if (isExempt(new Object[] { new VulcanExemptType[] { VulcanExemptType.BLOCK_PLACE, VulcanExemptType.CANCELLED_PLACE }, exemptKey })) {
            maxAirTicks += 30;
        }
        final boolean placing = data.getActionProcessor(new Object[0]).getTicksSincePlace(new Object[0]) < 50
                && deltaY >= -1.25 && deltaY <= 1.25;
        final long ping = data.getConnectionProcessor(new Object[0]).getTransactionPing(new Object[0]);
        final boolean invalid = airTicks > maxAirTicks && deltaY > -0.5 && !placing;
        final int flyingTicks = data.getPlayerProcessor(new Object[0]).getTicksSinceFlying(new Object[0]);
        final int teleportTicks = data.getActionProcessor(new Object[0]).getTicksSinceTeleport(new Object[0]);
        if (invalid && !exempt && !recentVelocity && !recentlyNearGround && teleportTicks > 30) {
            if (this.increaseBuffer(new Object[0]) > maxBuffer) {
                final String info = FlightD.strings[2] + deltaY + FlightD.strings[0] + airTicks + FlightD.strings[1] + ping + FlightD.strings[3] + flyingTicks + FlightD.strings[4] + teleportTicks;
                this.fail(new Object[] { failKey, info });
            }
            return;
        }
        this.decreaseBuffer(new Object[0]);
    }

    @Override
    public void handleBukkitEvent(Object[] args) {
        final Event event = (Event)args[0];
        final long key = (long)args[1];
    }

    // Decodes the message fragments used in the debug output
    static {
        final String[] decoded = new String[5];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char partLength = '\u0007';
        int index = -1;
        outer:
        while (true) {
            int key = 125;
            index++;
            String part = encoded.substring(index, index + partLength);
            int mode = -1;
            while (true) {
                final char[] chars = part.toCharArray();
                int position = 0;
                do {
                    final int mask;
                    switch (position % 7) {
                        case 0:
                            mask = 19;
                            break;
                        case 1:
                            mask = 16;
                            break;
                        case 2:
                            mask = 101;
                            break;
                        case 3:
                            mask = 123;
                            break;
                        case 4:
                            mask = 35;
                            break;
                        case 5:
                            mask = 127;
                            break;
                        default:
                            mask = 95;
                            break;
                    }
                    chars[position] = (char) (chars[position] ^ (key ^ mask));
                    position++;
                } while (position < chars.length);
                final String value = new String(chars).intern();
                switch (mode) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += partLength) < encodedLength) {
                            partLength = encoded.charAt(index);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += partLength) < encodedLength) {
                            partLength = encoded.charAt(index);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        partLength = '\u0004';
                        index = -1;
                        break;
                }
                key = 67;
                index++;
                part = encoded.substring(index, index + partLength);
                mode = 0;
            }
        }
    }
}
