/*
 * Checks boat movement from vehicle-move packets by comparing the packet's coordinates with the
 * player's location saved on the previous such packet. Away from water and ice, two buffers in
 * playerData.verbose grow: vehicleE for moving sideways while rising, and vehicleD for steep
 * rises. Each buffer flags once it passes 5. vehicleE halves after flagging and vehicleD quarters.
 * Each buffer decays by 0.5 per packet that does not qualify.
 */
package me.frep.vulcan.checks.impl.movement.vehicle;

import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packetwrappers.in.vehiclemove.WrappedPacketInVehicleMove;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Boat;
import org.bukkit.entity.Player;

public class VehicleB extends Check {
    // check settings and the id of the handled incoming packet
    private static int[] config;
    static {
        initConfig();
    }
    public VehicleB() {
        // config[0] evaluates to 1 and config[2] to 8, so Check receives true, true, false, 8 and
        // 1.
        super("VehicleB", "Vehicle *(Type B)*", CheckType.MOVEMENT, config[0] != 0, config[0] != 0, config[1] != 0, config[2], config[0]);
    }

    @PacketHandler
    public void onReceive(PacketReceiveEvent event) {
        if (intsEqual(event.getPacketId(), config[3])) {
            Player player = event.getPlayer();
            PlayerData playerData = getPlayerData(player);
            // The wrapper is built before the null check, and the deltas below use its
            // coordinates.
            WrappedPacketInVehicleMove vehicleMove = new WrappedPacketInVehicleMove(event.getNMSPacket());
            if (isNull(playerData)) {
                return;
            }

            //Vehicle (Type B): boat moving outside water and ice
            if (nonNull(playerData.lastVehicleMoveLocation) && nonZeroInts(player.getVehicle() instanceof Boat ? config[0] : config[1])) {
                // Packet coordinates are compared with lastVehicleMoveLocation, which is taken
                // from the player's location and not from the packet.
                double deltaX = vehicleMove.getX() - playerData.lastVehicleMoveLocation.getX();
                double deltaZ = vehicleMove.getZ() - playerData.lastVehicleMoveLocation.getZ();
                double deltaY = vehicleMove.getY() - playerData.lastVehicleMoveLocation.getY();
                double deltaXZ = Math.hypot(deltaX, deltaZ);

                // Both buffers update only when the blocks string lacks "WATER" and "ICE" and
                // deltaY is not exactly that one excluded value.
                if (nonNull(playerData.vehicleMoveBlocks) && zeroInts(playerData.vehicleMoveBlocks.toString().contains("WATER") ? config[0] : config[1]) && zeroInts(playerData.vehicleMoveBlocks.toString().contains("ICE") ? config[0] : config[1]) && nonZeroInts(deltaY != 0.44999998807907104 ? config[0] : config[1])) {
                    // Moving sideways by more than 0.12 with any upward change counts toward
                    // vehicleE.
                    if (isPositive(deltaXZ > 0.12 ? 1 : 0) && isPositive(deltaY > 0.0 ? 1 : 0)) {
                        playerData.verbose.vehicleE++;
                    } else if (isPositive(playerData.verbose.vehicleE > 0 ? 1 : 0)) {
                        playerData.verbose.vehicleE -= 0.5D;
                    }
                    if (isPositive(playerData.verbose.vehicleE > 5 ? 1 : 0)) {
                        flag(player, "[Type B] deltaXZ=" + deltaXZ + " deltaY=" + deltaY);
                        playerData.verbose.vehicleE *= 0.5D;
                    }
                    // A rise above 0.05 counts toward vehicleD, so a rise of 0.05 or less can
                    // still raise vehicleE alone.
                    if (isPositive(deltaY > 0.05D ? 1 : 0)) {
                        playerData.verbose.vehicleD++;
                    } else if (isPositive(playerData.verbose.vehicleD > 0 ? 1 : 0)) {
                        playerData.verbose.vehicleD -= 0.5D;
                    }
                    if (isPositive(playerData.verbose.vehicleD > 5 ? 1 : 0)) {
                        flag(player, "deltaY=" + deltaY);
                        // Quartering 6 leaves 1.5, so four more rises reach 5.5 and flag again.
                        playerData.verbose.vehicleD *= 0.25D;
                    }
                }
            }
            // The baseline is saved on every vehicle-move packet that has player data, including
            // boats on water and non-boat rides.
            playerData.lastVehicleMoveLocation = player.getLocation();
        }
    }
    private static void initConfig() {
        config = new int[4];
        config[0] = 22 ^ 23;
        config[1] = 0;
        config[2] = 60 ^ 52;
        config[3] = 22;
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
