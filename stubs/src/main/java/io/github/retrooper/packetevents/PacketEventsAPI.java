package io.github.retrooper.packetevents;

import io.github.retrooper.packetevents.event.manager.EventManager;
import io.github.retrooper.packetevents.utils.player.PlayerUtils;
import io.github.retrooper.packetevents.utils.server.ServerUtils;

/**
 * Stand-in for the PacketEvents 1.x API object (stubs/).
 */
public class PacketEventsAPI {

    private final EventManager eventManager = new EventManager();
    private final ServerUtils serverUtils = new ServerUtils();
    private final PlayerUtils playerUtils = new PlayerUtils();

    public EventManager getEventManager() {
        return eventManager;
    }

    public ServerUtils getServerUtils() {
        return serverUtils;
    }

    public PlayerUtils getPlayerUtils() {
        return playerUtils;
    }
}
