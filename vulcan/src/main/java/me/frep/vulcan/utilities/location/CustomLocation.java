/*
 * Holds one position sample: coordinates, yaw, pitch, a tick number and two ground flags, stamped
 * with the wall-clock time in milliseconds when it was built. offset and clone build new
 * instances, so each copy gets its own fresh timestamp. fromBukkit takes the tick and both flags
 * from the static defaults array, which the static block fills. getDirection turns yaw and pitch
 * into a unit look vector.
 */
package me.frep.vulcan.utilities.location;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class CustomLocation {

    private int tick;
    private double x, y, z;
    private float yaw, pitch;
    private boolean onGround;
    private boolean onServerGround;
    private long timeStamp;

    public CustomLocation(int tick, double x, double y, double z, float yaw, float pitch, boolean onGround, boolean onServerGround) {
        this.tick = tick;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        this.onGround = onGround;
        this.onServerGround = onServerGround;
        // The timestamp is not a parameter, so a copy made by offset or clone records its own
        // later creation time.
        this.timeStamp = System.currentTimeMillis();
    }

    public Vector toVector() {
        return new Vector(this.x, this.y, this.z);
    }

    public CustomLocation offset(double offsetX, double offsetY, double offsetZ, float offsetYaw, float offsetPitch) {
        // Tick and both ground flags carry over unchanged; angles are added without wrapping, so
        // yaw 350 plus 20 gives 370.
        return new CustomLocation(tick, x + offsetX, y + offsetY, z + offsetZ, yaw + offsetYaw, pitch + offsetPitch, onGround, onServerGround);
    }

    @Override
    public CustomLocation clone() {
        return new CustomLocation(this.tick, this.x, this.y, this.z, this.yaw, this.pitch, this.onGround, this.onServerGround);
    }

    public static CustomLocation fromBukkit(Location location) {
        // The tick comes out as -1 and both flags as false, since defaults[1] is 0. The static
        // block has already filled defaults during class initialization, before this method can
        // run.
        return new CustomLocation(defaults[0], location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch(), defaults[1] != 0, defaults[1] != 0);
    }

    public Vector getDirection() {

        Vector vector = new Vector();
        double yawAngle = this.yaw;
        double pitchAngle = this.pitch;

        // Pitch 90, looking straight down, gives y = -1; pitch 0 gives y = 0.
        vector.setY(-Math.sin(Math.toRadians(pitchAngle)));
        double cos = Math.cos(Math.toRadians(pitchAngle));
        // The horizontal parts are scaled by cos(pitch), which keeps the vector at unit length.
        // Yaw 0 with pitch 0 gives (0, 0, 1); yaw 90 gives (-1, 0, 0).
        vector.setX(-cos * Math.sin(Math.toRadians(yawAngle)));
        vector.setZ(cos * Math.cos(Math.toRadians(yawAngle)));

        return vector;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    // Default tick and ground flag used by fromBukkit
    private static int[] defaults;

    private static void initDefaults() {
        defaults = new int[2];

        defaults[0] = -1;
        defaults[1] = 0;
    }

    static {
        initDefaults();
    }
}
