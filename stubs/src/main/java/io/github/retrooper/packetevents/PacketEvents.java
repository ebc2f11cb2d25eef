package io.github.retrooper.packetevents;

import io.github.retrooper.packetevents.settings.PacketEventsSettings;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for PacketEvents 1.x (stubs/, not the real library): the stand-in host hands every
 * client packet and every packet it sends to the listeners registered here, from init until stop.
 */
public final class PacketEvents {

    private static volatile PacketEventsAPI api;
    private static volatile PacketEventsSettings settings = new PacketEventsSettings();
    private static volatile boolean initialized;

    private PacketEvents() {
    }

    public static void load() {
        api = new PacketEventsAPI();
        settings = new PacketEventsSettings();
    }

    public static PacketEventsSettings getSettings() {
        return settings;
    }

    public static void init(Plugin plugin) {
        if (api == null) {
            load();
        }
        initialized = true;
    }

    public static void stop() {
        initialized = false;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static PacketEventsAPI getAPI() {
        return api;
    }
}
