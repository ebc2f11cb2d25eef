package io.github.retrooper.packetevents.utils.server;

/**
 * Stand-in for the PacketEvents 1.x ServerVersion (stubs/): server versions, oldest first.
 */
public enum ServerVersion {
    v_1_7_10, v_1_8, v_1_8_3, v_1_8_8, v_1_9, v_1_9_4, v_1_10, v_1_11, v_1_12, v_1_12_2, v_1_13, v_1_13_2,
    v_1_14, v_1_14_4, v_1_15, v_1_15_2, v_1_16, v_1_16_1, v_1_16_2, v_1_16_3, v_1_16_4, v_1_16_5;

    public boolean isHigherThan(ServerVersion other) {
        return ordinal() > other.ordinal();
    }

    public boolean isLowerThan(ServerVersion other) {
        return ordinal() < other.ordinal();
    }
}
