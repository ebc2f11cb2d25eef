/*
 * Collects the settings of one check through chained setters, each taking its values from an
 * Object array and returning the same builder. Most setters copy args[0] straight into a field.
 * setPrimary, setSecondary, setTertiary and setQuaternary instead wrap their strings in a new
 * object that also receives this builder and a null last argument. addEntry appends such an object
 * to a list rather than replacing a field. The getters ignore their argument and return the stored
 * field as it stands.
 */
package me.frep.vulcan.spigot;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class CheckBuilder {

    private String name;
    private String permission;
    private String message;
    private Color color;
    private Vulcan_xR primary;
    private Vulcan_E secondary;
    private Vulcan_qI tertiary;
    private Vulcan_qq quaternary;
    /**
     * Raw list that only addEntry grows; nothing shown removes from it, so repeated calls with the
     * same property add duplicates.
     */
    private List entries = new ArrayList();

    public String getName(Object[] args) {
        return this.name;
    }

    public String getPermission(Object[] args) {
        return this.permission;
    }

    public String getMessage(Object[] args) {
        return this.message;
    }

    public Color getColor(Object[] args) {
        return this.color;
    }

    public Vulcan_xR getPrimary(Object[] args) {
        return this.primary;
    }

    public Vulcan_E getSecondary(Object[] args) {
        return this.secondary;
    }

    public Vulcan_qI getTertiary(Object[] args) {
        return this.tertiary;
    }

    public Vulcan_qq getQuaternary(Object[] args) {
        return this.quaternary;
    }

    /**
     * Returns the builder's own list object, so changes a caller makes to it also change this
     * builder's entries.
     */
    public List getEntries(Object[] args) {
        return this.entries;
    }

    public CheckBuilder setName(Object[] args) {
        // The cast throws ClassCastException if args[0] is not a String, and an empty array throws
        // ArrayIndexOutOfBoundsException; null passes and is stored as null.
        this.name = (String) args[0];
        return this;
    }

    public CheckBuilder setPermission(Object[] args) {
        this.permission = (String) args[0];
        return this;
    }

    public CheckBuilder setMessage(Object[] args) {
        this.message = (String) args[0];
        return this;
    }

    public CheckBuilder setColor(Object[] args) {
        this.color = (Color) args[0];
        return this;
    }

    /**
     * Calling this again replaces the earlier object rather than merging with it; the same holds
     * for the other three wrapping setters.
     */
    public CheckBuilder setPrimary(Object[] args) {
        String type = (String) args[0];
        String watchdog = (String) args[1];
        this.primary = new Vulcan_xR(this, type, watchdog, null);
        return this;
    }

    public CheckBuilder setSecondary(Object[] args) {
        String watchdog = (String) args[0];
        this.secondary = new Vulcan_E(this, watchdog, null);
        return this;
    }

    public CheckBuilder setTertiary(Object[] args) {
        String watchdog = (String) args[0];
        this.tertiary = new Vulcan_qI(this, watchdog, null);
        return this;
    }

    public CheckBuilder setQuaternary(Object[] args) {
        String name = (String) args[0];
        String deductibles = (String) args[1];
        String decay = (String) args[2];
        this.quaternary = new Vulcan_qq(this, name, deductibles, decay, null);
        return this;
    }

    public CheckBuilder addEntry(Object[] args) {
        final String property = (String) args[0];
        final String setting = (String) args[1];
        // Unboxing a null args[2] throws NullPointerException before anything is added to the
        // list.
        final boolean critical = (Boolean) args[2];
        this.entries.add(new Vulcan_d(this, property, setting, critical, null));
        return this;
    }
}
