package io.github.retrooper.packetevents.packettype;

/**
 * Stand-in for the PacketEvents 1.x packet ids (stubs/): the ids the library gives the play
 * packets, in its own order.
 */
public final class PacketType {

    private PacketType() {
    }

    /** Packets a client sends. */
    public static final class Client {

        public static final byte CLIENT_COMMAND = 4;
        public static final byte TRANSACTION = 7;
        public static final byte CLOSE_WINDOW = 10;
        public static final byte USE_ENTITY = 14;
        public static final byte KEEP_ALIVE = 16;
        public static final byte POSITION = 18;
        public static final byte POSITION_LOOK = 19;
        public static final byte LOOK = 20;
        public static final byte FLYING = 21;
        public static final byte VEHICLE_MOVE = 22;
        public static final byte ABILITIES = 26;
        public static final byte BLOCK_DIG = 27;
        public static final byte ENTITY_ACTION = 28;
        public static final byte STEER_VEHICLE = 29;
        public static final byte HELD_ITEM_SLOT = 36;
        public static final byte ARM_ANIMATION = 43;
        public static final byte BLOCK_PLACE = 46;

        private Client() {
        }

        /** Helpers over the client ids. */
        public static final class Util {

            private Util() {
            }

            /** The four movement packets: flying, position, look and both. */
            public static boolean isInstanceOfFlying(byte packetId) {
                return packetId == FLYING || packetId == POSITION || packetId == POSITION_LOOK || packetId == LOOK;
            }
        }
    }

    /** Packets the server sends. */
    public static final class Server {

        public static final byte REL_ENTITY_MOVE = 41;
        public static final byte POSITION = 54;
        public static final byte ENTITY_VELOCITY = 70;

        private Server() {
        }
    }
}
