package me.frep.vulcan.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import me.frep.vulcan.utilities.location.CustomLocation;

import org.bukkit.Location;

/**
 * Recent locations of the player this one attacks, each stamped with the time it was taken, so
 * that reach can be measured against where the target was when the attacker saw it, one ping ago.
 * Written and read from different packet threads.
 */
public class EntityTracker {

    /**
     * About two seconds of samples at one a movement packet.
     */
    private static final int MAX_SAMPLES = 40;

    private final List<CustomLocation> locations = new CopyOnWriteArrayList<>();
    public final List<CustomLocation> relMoveLocs = new CopyOnWriteArrayList<>();
    public final List<CustomLocation> typeCLocs = new CopyOnWriteArrayList<>();

    public void addLocation(Location location) {
        add(locations, location);
    }

    public void addLocationRel(Location location) {
        add(relMoveLocs, location);
    }

    public void addLocationTypeC(Location location) {
        add(typeCLocs, location);
    }

    /**
     * The samples taken within window ms of ping ms ago.
     */
    public List<CustomLocation> getPredictedLocation(int ping, long window) {
        return predicted(locations, ping, window);
    }

    public List<CustomLocation> getPredictedLocationTypeC(int ping, long window) {
        return predicted(typeCLocs, ping, window);
    }

    private static void add(List<CustomLocation> samples, Location location) {
        samples.add(CustomLocation.fromBukkit(location));
        while (samples.size() > MAX_SAMPLES) {
            samples.remove(0);
        }
    }

    private static List<CustomLocation> predicted(List<CustomLocation> samples, int ping, long window) {
        final long seen = System.currentTimeMillis() - ping;
        return samples.stream().filter(sample -> Math.abs(sample.getTimeStamp() - seen) <= window)
                .collect(Collectors.toList());
    }
}
