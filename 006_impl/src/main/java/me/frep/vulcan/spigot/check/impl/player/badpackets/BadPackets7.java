/*
 * Flags a player whose entity attack packet arrives with no arm-swing packet recorded before it.
 * onEvent handles each packet: a swing sets the swing flags, and an attack fails the check when
 * the chosen flag is false, then clears swung. The newerThan18 field starts from the client
 * version but is then overwritten with swing state.
 */
package me.frep.vulcan.spigot.check.impl.player.badpackets;

import com.github.retrooper.packetevents.event.PacketEvent;
import com.github.retrooper.packetevents.protocol.player.ClientVersion;
import com.github.retrooper.packetevents.wrapper.play.client.WrapperPlayClientInteractEntity;

import me.frep.vulcan.spigot.ExemptType;
import me.frep.vulcan.spigot.PlayerData;
import me.frep.vulcan.spigot.ServerUtil;
import me.frep.vulcan.spigot.check.AbstractCheck;
import me.frep.vulcan.spigot.check.api.CheckInfo;

import org.bukkit.event.Event;

@CheckInfo(name = "Bad Packets", type = '7', complexType = "No Swing", description = "Hitting without swinging.")
public class BadPackets7 extends AbstractCheck {

    private boolean newerThan18 = data.getClientVersion(new Object[0]).isNewerThan(ClientVersion.V_1_8);
    private boolean attacking;
    private boolean swung;
    private boolean pending;
    private static final String prefix = "";

    public BadPackets7(PlayerData playerData) {
        super(playerData);
    }

    @Override
    public void onEvent(Object[] args) {
        PacketEvent event = (PacketEvent) args[0];
        long key = (Long) args[1];
        // Each helper call gets its own key, derived from the caller's key by XOR.
        long swingKey = key ^ 0x3a33dc0407dfL;
        long exemptKey = key ^ 0x34cdc5e357f9L;
        long useEntityKey = key ^ 0x40d26453e0a7L;
        long failKey = key ^ 0x14415ccfe89L;
        if (data.getClientVersion(new Object[0]).isOlderThan(ClientVersion.V_1_9) && ServerUtil.shouldSkipChecks(new Object[0])) return;
        if (isExempt(new Object[]{new ExemptType[]{ExemptType.SPECTATOR}, exemptKey})) return;

        // Example: a swing followed by an attack sets swung to true, so the attack passes and
        // clears swung. A second attack with no new swing then fails.
        if (isArmAnimation(new Object[]{event, swingKey})) {
            swung = true;
            newerThan18 = true;
            pending = false;
            attacking = false;
        }
        if (!isUseEntity(new Object[]{useEntityKey, event})) return;
        WrapperPlayClientInteractEntity interactEntity = data.getInteractEntityWrapper(new Object[0]);
        if (interactEntity.getAction() == WrapperPlayClientInteractEntity.InteractAction.ATTACK) {
            attacking = true;
            // Compare against the previous swing state or the current one, depending on the player data
            boolean swingBeforeAttack = data.usesPreviousSwing(new Object[0]) ? newerThan18 : swung;
            if (!swingBeforeAttack) {
                fail(new Object[]{failKey, prefix + swung});
            }
            swung = false;
        }
        // Runs after every use-entity packet, not only attacks, so the next interaction can
        // compare against this swung value.
        newerThan18 = swung;
    }

    /**
     * Bukkit events change no swing state here. Only packet events drive the check.
     */
    @Override
    public void onBukkitEvent(Object[] args) {
        Event event = (Event) args[0];
        long key = (Long) args[1];
    }
}
