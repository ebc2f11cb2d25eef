package org.bukkit.event;

/**
 * Stand-in for Bukkit's Event (stubs/): the stand-in plug-in manager hands an event to every
 * registered handler whose parameter type it is an instance of.
 */
public abstract class Event {

    public String getEventName() {
        return getClass().getSimpleName();
    }
}
