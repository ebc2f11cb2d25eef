package org.bukkit.entity;

import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.projectiles.ProjectileSource;

/**
 * Stand-in for Bukkit's Player (stubs/): a connected player of the stand-in host. What it is sent
 * is printed as one line naming it. An operator holds every permission; anyone else holds those
 * that plugin.yml gives by default.
 */
public class Player extends HumanEntity implements CommandSender, ProjectileSource {

    private final boolean op;
    private final Spigot spigot = new Spigot();
    private volatile boolean allowFlight;
    private volatile boolean flying;
    private volatile boolean sprinting;
    private volatile boolean sneaking;
    private volatile boolean gliding;
    private volatile boolean swimming;
    private volatile boolean riptiding;
    private volatile float walkSpeed = 0.2F;

    public Player(String name, UUID uniqueId, Location location, boolean op) {
        super(name, uniqueId, location);
        this.op = op;
    }

    /** Messages to a player who has left go nowhere. */
    @Override
    public void sendMessage(String message) {
        if (isOnline()) {
            Bukkit.getServer().print(getName(), message);
        }
    }

    public boolean isOnline() {
        return Bukkit.getServer().getPlayer(getUniqueId()) == this;
    }

    @Override
    public boolean hasPermission(String name) {
        return op || Bukkit.getPluginManager().isGrantedByDefault(name, false);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public Spigot spigot() {
        return spigot;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        if (!allowFlight) {
            flying = false;
        }
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        // Sets flying even when flight is not allowed, where Bukkit throws for that case.
        this.flying = flying;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean isGliding() {
        return gliding;
    }

    public void setGliding(boolean gliding) {
        this.gliding = gliding;
    }

    public boolean isSwimming() {
        return swimming;
    }

    public void setSwimming(boolean swimming) {
        this.swimming = swimming;
    }

    public boolean isRiptiding() {
        return riptiding;
    }

    public void setRiptiding(boolean riptiding) {
        this.riptiding = riptiding;
    }

    public float getWalkSpeed() {
        return walkSpeed;
    }

    public void setWalkSpeed(float walkSpeed) {
        // Takes any value, unlike Bukkit, which throws for speeds outside -1 to 1.
        this.walkSpeed = walkSpeed;
    }

    /** Spigot's extra player methods: chat components, printed as their plain text. */
    public class Spigot {

        public void sendMessage(BaseComponent... components) {
            Player.this.sendMessage(BaseComponent.toLegacyText(components));
        }
    }
}
