package io.github.retrooper.packetevents.packetwrappers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the game's packet object (stubs/): the stand-in host builds each packet as a set
 * of named fields, which the wrappers read.
 */
public class NMSPacket {

    private final Map<String, Object> fields = new LinkedHashMap<>();

    /** Field names and values, alternating. */
    public NMSPacket(Object... namesAndValues) {
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            fields.put(String.valueOf(namesAndValues[i]), namesAndValues[i + 1]);
        }
    }

    public Object read(String field) {
        return fields.get(field);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
