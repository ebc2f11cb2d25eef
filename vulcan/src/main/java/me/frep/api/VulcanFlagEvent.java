package me.frep.api;

import lombok.Getter;
import me.frep.vulcan.checks.Check;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired on the main thread each time a check flags a player, so other plugins can listen.
 */
@Getter
public class VulcanFlagEvent extends Event {

    private static final HandlerList handlers = new HandlerList();

    private final Player player;
    private final Check check;
    /**
     * The check's details, such as "CPS=25"; null when it gives none.
     */
    private final String info;
    private final int violations;

    public VulcanFlagEvent(Player player, Check check, String info, int violations) {
        this.player = player;
        this.check = check;
        this.info = info;
        this.violations = violations;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
