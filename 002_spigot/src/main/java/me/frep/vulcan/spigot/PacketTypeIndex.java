/*
 * Builds, once at class load, a lookup from a client packet type's ordinal to a small case number.
 * Code can then switch on packetIndices[type.ordinal()] instead of comparing enum constants. Each
 * mapping is set in its own try block, so a constant that cannot be linked only drops that one
 * mapping.
 */
package me.frep.vulcan.spigot;

import com.github.retrooper.packetevents.protocol.packettype.PacketType$Play$Client;

// Maps client packet types to switch case numbers; types missing in this packetevents version are skipped.
class PacketTypeIndex {
    /**
     * Entries that no block sets stay 0, and no mapping uses 0, so 0 reads as unmapped.
     */
    static final int[] packetIndices;

    static {
        // Sized from the enum loaded at run time, so every ordinal it has is a valid index.
        int numPacketTypes = PacketType$Play$Client.values().length;
        packetIndices = new int[numPacketTypes];
        // For example, if PLAYER_FLYING has ordinal 3, packetIndices[3] becomes 1; the case
        // numbers 1 to 17 are each used once.
        try {
            packetIndices[PacketType$Play$Client.PLAYER_FLYING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {

        }
        try {
            packetIndices[PacketType$Play$Client.PLAYER_POSITION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {

        }
        try {
            packetIndices[PacketType$Play$Client.PLAYER_ROTATION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {

        }
        try {
            packetIndices[PacketType$Play$Client.PLAYER_POSITION_AND_ROTATION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {

        }
        try {
            packetIndices[PacketType$Play$Client.ENTITY_ACTION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {

        }
        try {
            packetIndices[PacketType$Play$Client.PLAYER_DIGGING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {

        }
        try {
            packetIndices[PacketType$Play$Client.HELD_ITEM_CHANGE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {

        }
        try {
            packetIndices[PacketType$Play$Client.VEHICLE_MOVE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {

        }
        try {
            packetIndices[PacketType$Play$Client.CLIENT_STATUS.ordinal()] = 9;
        } catch (NoSuchFieldError e) {

        }
        try {
            packetIndices[PacketType$Play$Client.PONG.ordinal()] = 10;
        } catch (NoSuchFieldError e) {

        }
        try {
            packetIndices[PacketType$Play$Client.WINDOW_CONFIRMATION.ordinal()] = 11;
        } catch (NoSuchFieldError e) {

        }
        try {
            packetIndices[PacketType$Play$Client.KEEP_ALIVE.ordinal()] = 12;
        } catch (NoSuchFieldError e) {

        }
        try {
            packetIndices[PacketType$Play$Client.PLAYER_BLOCK_PLACEMENT.ordinal()] = 13;
        } catch (NoSuchFieldError e) {

        }
        try {
            packetIndices[PacketType$Play$Client.CLOSE_WINDOW.ordinal()] = 14;
        } catch (NoSuchFieldError e) {

        }
        try {
            packetIndices[PacketType$Play$Client.INTERACT_ENTITY.ordinal()] = 15;
        } catch (NoSuchFieldError e) {

        }
        try {
            packetIndices[PacketType$Play$Client.CLICK_WINDOW.ordinal()] = 16;
        } catch (NoSuchFieldError e) {

        }
        try {
            packetIndices[PacketType$Play$Client.ANIMATION.ordinal()] = 17;
        } catch (NoSuchFieldError e) {

        }
    }
}
