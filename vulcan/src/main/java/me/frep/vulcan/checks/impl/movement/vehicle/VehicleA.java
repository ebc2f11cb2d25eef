/*
 * Reads steer-vehicle packets and compares the rider's location with the one saved on the previous
 * steer packet. Horses and pigs off ice count toward Type C when they cover too much ground. Boats
 * away from water and ice count toward Type A when rising and toward Type B when moving sideways.
 * Each type has its own buffer in playerData.verbose that grows on suspicious packets, shrinks by
 * 0.5 otherwise, and flags above 5. Any other packet that isPosition accepts clears all three
 * buffers.
 */
package me.frep.vulcan.checks.impl.movement.vehicle;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packetwrappers.in.steervehicle.WrappedPacketInSteerVehicle;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Boat;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;

public class VehicleA extends Check {
    // check settings and the id of the handled incoming packet
    private static int[] config;
    static {
        initConfig();
    }
    public VehicleA() {
        // config[0] is 1 and config[1] evaluates to 0, so Check receives true, true, false, 8 and
        // 1.
        super("VehicleA", "Vehicle *(Type A)*", CheckType.MOVEMENT, config[0] != 0, config[0] != 0, config[1] != 0, config[2], config[0]);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        // Only the incoming packet whose id equals config[3] is read as a steer packet; every
        // other packet falls through to the reset branch.
        if (intsEqual(event.getPacketId(), config[3])) {
            Player player = event.getPlayer();
            PlayerData playerData = getPlayerData(player);
            WrappedPacketInSteerVehicle steerVehicle = new WrappedPacketInSteerVehicle(event.getNMSPacket());
            // Unmount packets return before lastVehicleLocation is saved, so the baseline stays at
            // the last steer packet before the unmount.
            if (isNull(playerData) || nonZeroInts(steerVehicle.isUnmount() ? config[0] : config[1])) {
                return;
            }

            //Vehicle (Type C): horse or pig moving off ice
            if (nonNull(playerData.lastVehicleLocation) && nonNull(player.getVehicle()) && (nonZeroInts(player.getVehicle() instanceof Horse ? config[0] : config[1]) || nonZeroInts(player.getVehicle() instanceof Pig ? config[0] : config[1])) && nonNull(playerData.vehicleBlocks) && zeroInts(playerData.vehicleBlocks.toString().contains("ICE") ? config[0] : config[1])) {
                // This runs only for a ridden horse or pig with a saved baseline and a
                // vehicleBlocks string without "ICE". The step is measured from the player's own
                // location.
                double deltaXZ = Math.hypot(player.getLocation().getX() - playerData.lastVehicleLocation.getX(), player.getLocation().getZ() - playerData.lastVehicleLocation.getZ());
                // A horizontal step above 0.8 blocks adds 1, and any smaller step takes 0.5 away
                // from a positive buffer.
                if (isPositive(deltaXZ > 0.8 ? 1 : 0)) {
                    playerData.verbose.vehicleC++;
                } else if (isPositive(playerData.verbose.vehicleC > 0 ? 1 : 0)) {
                    playerData.verbose.vehicleC -= 0.5D;
                }
                // From zero, six suspicious packets in a row give 6 > 5 and flag. Halving leaves
                // 3, so three more flag again.
                if (isPositive(playerData.verbose.vehicleC > 5 ? 1 : 0)) {
                    flag(player, "[Type C] deltaXZ=" + deltaXZ);
                    playerData.verbose.vehicleC *= 0.5D;
                }
            }

            //Vehicle (Type A and B): boat moving outside water and ice
            if (nonNull(playerData.lastVehicleLocation) && nonNull(player.getVehicle()) && nonZeroInts(player.getVehicle() instanceof Boat ? config[0] : config[1]) && nonNull(playerData.vehicleBlocks) && zeroInts(playerData.vehicleBlocks.toString().contains("WATER") ? config[0] : config[1]) && zeroInts(playerData.vehicleBlocks.toString().contains("ICE") ? config[0] : config[1])) {
                // This boat branch needs a vehicleBlocks string containing neither "WATER" nor
                // "ICE".
                double deltaX = player.getLocation().getX() - playerData.lastVehicleLocation.getX();
                double deltaZ = player.getLocation().getZ() - playerData.lastVehicleLocation.getZ();
                double deltaY = player.getLocation().getY() - playerData.lastVehicleLocation.getY();
                double deltaXZ = Math.hypot(deltaX, deltaZ);

                // A rise of more than 0.05 per steer packet counts toward Type A.
                if (isPositive(deltaY > 0.05D ? 1 : 0)) {
                    playerData.verbose.vehicleA++;
                } else if (isPositive(playerData.verbose.vehicleA > 0 ? 1 : 0)) {
                    playerData.verbose.vehicleA -= 0.5D;
                }
                if (isPositive(playerData.verbose.vehicleA > 5 ? 1 : 0)) {
                    flag(player, "[Type A] deltaY=" + deltaY);
                    playerData.verbose.vehicleA *= 0.5D;
                }
                // Horizontal movement over 0.12 counts toward Type B unless the boat is falling
                // faster than 0.1. A slow descent while sliding still counts.
                if (isPositive(deltaXZ > 0.12 ? 1 : 0) && isPositive(deltaY > -0.1D ? 1 : 0)) {
                    playerData.verbose.vehicleB++;
                } else if (isPositive(playerData.verbose.vehicleB > 0 ? 1 : 0)) {
                    playerData.verbose.vehicleB -= 0.5D;
                }
                if (isPositive(playerData.verbose.vehicleB > 5 ? 1 : 0)) {
                    flag(player, "[Type B] deltaXZ=" + deltaXZ + " deltaY=" + deltaY);
                    playerData.verbose.vehicleB *= 0.5D;
                }
            }
            // The baseline is saved after every non-unmount steer packet, even when neither branch
            // ran, so the first packet only sets it.
            playerData.lastVehicleLocation = player.getLocation();
        } else if (nonZeroInts(isPosition(event) ? config[0] : config[1])) {
            PlayerData playerData = getPlayerData(event.getPlayer());
            if (isNull(playerData)) {return;}
            playerData.verbose.vehicleA = 0;
            playerData.verbose.vehicleB = 0;
            playerData.verbose.vehicleC = 0;
        }
    }
    private static void initConfig() {
        config = new int[4];
        config[0] = 1;
        config[1] = 75 ^ 75;
        config[2] = 8;
        config[3] = 29;
    }

    private static boolean intsEqual(int first, int second) {
        return first == second;
    }

    private static boolean nonNull(Object object) {
        return object != null;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean nonZeroInts(int value) {
        return value != 0;
    }

    private static boolean zeroInts(int value) {
        return value == 0;
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }
}
