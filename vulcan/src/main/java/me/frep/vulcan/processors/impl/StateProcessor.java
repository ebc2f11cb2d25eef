/*
 * Keeps per-player action flags on PlayerData in step with incoming packets, choosing a branch by
 * packet id. Id 28 handles sprint and sneak actions, 27 handles digging, item release and drops,
 * 46 handles block placement, 4 handles client commands, and 10 clears the inventory flag. The ids
 * are distinct and tested in order, so at most one branch runs per packet. Packets with any other
 * id change nothing.
 */
package me.frep.vulcan.processors.impl;

import io.github.retrooper.packetevents.event.PacketListener;
import io.github.retrooper.packetevents.event.annotation.PacketHandler;
import io.github.retrooper.packetevents.event.impl.PacketReceiveEvent;
import io.github.retrooper.packetevents.packetwrappers.in.blockdig.WrappedPacketInBlockDig;
import io.github.retrooper.packetevents.packetwrappers.in.blockplace.WrappedPacketInBlockPlace;
import io.github.retrooper.packetevents.packetwrappers.in.clientcommand.WrappedPacketInClientCommand;
import io.github.retrooper.packetevents.packetwrappers.in.entityaction.WrappedPacketInEntityAction;

import me.frep.vulcan.Vulcan;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilTime;

import org.bukkit.entity.Player;

public class StateProcessor implements PacketListener {

    /**
     * Set by the static block: five packet ids plus 1 and 0, which become true and false by
     * comparing them with 0.
     */
    private static int[] constants;

    static {
        StateProcessor.initConstants();
    }

    @PacketHandler
    public void onReceive(final PacketReceiveEvent event) {
        final Player player = event.getPlayer();
        final PlayerData playerData = Vulcan.instance.getDataManager().getPlayerData(player);
        // Both the player and its data must be present; a packet for a player without data returns
        // before any flag is touched.
        if (!isNotNull(playerData) || isNull(player)) {
            return;
        }
        if (isIntEqual(event.getPacketId(), constants[0])) {
            final WrappedPacketInEntityAction action = new WrappedPacketInEntityAction(event.getNMSPacket());
            switch (action.getAction()) {
                case START_SPRINTING: {
                    playerData.state.isSprinting = (constants[1] != 0);
                    break;
                }
                case STOP_SPRINTING: {
                    playerData.state.isSprinting = (constants[2] != 0);
                    break;
                }
                case START_SNEAKING: {
                    playerData.state.isSneaking = (constants[1] != 0);
                    break;
                }
                case STOP_SNEAKING: {
                    playerData.state.isSneaking = (constants[2] != 0);
                    break;
                }
            }
            // A second pass flags that an action was sent, for exactly the four sprint and sneak
            // actions set above; any other entity action leaves isSendingAction unchanged.
            switch (action.getAction()) {
                case START_SPRINTING:
                case STOP_SPRINTING:
                case START_SNEAKING:
                case STOP_SNEAKING:
                    playerData.state.isSendingAction = (constants[1] != 0);
                    break;
            }
        }
        else if (isIntEqual(event.getPacketId(), constants[3])) {
            final WrappedPacketInBlockDig dig = new WrappedPacketInBlockDig(event.getNMSPacket());
            // Starting a break sets isDigging, and stopping or aborting clears it; both drop types
            // only record the time of the drop.
            switch (dig.getDigType()) {
                case START_DESTROY_BLOCK: {
                    playerData.state.isDigging = (constants[1] != 0);
                    break;
                }
                case STOP_DESTROY_BLOCK:
                case ABORT_DESTROY_BLOCK: {
                    playerData.state.isDigging = (constants[2] != 0);
                    break;
                }
                case RELEASE_USE_ITEM: {
                    playerData.state.isBlocking = (constants[1] != 0);
                    // Releasing the used item ends eating, which the block-place branch below
                    // starts.
                    playerData.state.isEating = (constants[2] != 0);
                    break;
                }
                case DROP_ALL_ITEMS:
                case DROP_ITEM: {
                    playerData.lastItemDrop = UtilTime.timeNow();
                    break;
                }
            }
        }
        else if (isIntEqual(event.getPacketId(), constants[4])) {
            // The wrapper is built and then discarded; a placement also starts eating and stamps
            // startEatTime, and within this class isEating is cleared only by a RELEASE_USE_ITEM
            // dig.
            new WrappedPacketInBlockPlace(event.getNMSPacket());
            playerData.state.isPlacing = (constants[1] != 0);
            playerData.state.isEating = (constants[1] != 0);
            playerData.startEatTime = UtilTime.timeNow();
        }
        else if (isIntEqual(event.getPacketId(), constants[5])) {
            final WrappedPacketInClientCommand command = new WrappedPacketInClientCommand(event.getNMSPacket());
            // Only the inventory-open command sets the flag; other client commands leave it as it
            // is.
            if (isNonZero(command.getClientCommand().equals(WrappedPacketInClientCommand.ClientCommand.OPEN_INVENTORY_ACHIEVEMENT) ? 1 : 0)) {
                playerData.state.isInInventory = (constants[1] != 0);
            }
        }
        else if (isIntEqual(event.getPacketId(), constants[6])) {
            // The packet body is not parsed, so any packet with this id clears the inventory flag.
            playerData.state.isInInventory = (constants[2] != 0);
        }
    }

    private static boolean isIntEqual(final int n, final int n2) {
        return n == n2;
    }

    /**
     * Runs once before any handler call; slot 1 is " ".length(), which is 1 and is read as true.
     */
    private static void initConstants() {
        constants = new int[7];
        constants[0] = 28;
        constants[1] = " ".length();
        constants[2] = 0;
        constants[3] = 27;
        constants[4] = 46;
        constants[5] = 4;
        constants[6] = 10;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }
}
