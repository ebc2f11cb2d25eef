/*
 * Flags a player who launches two arrows faster than 2.5 within 750 ms of each other, using the
 * Bukkit projectile launch event rather than packets. Shots made while holding an item whose
 * material name contains CROSS are skipped before any timing. The time of each arrow faster than
 * 2.5 is stored in lastBowShoot, and the next such arrow is measured against it.
 */
package me.frep.vulcan.checks.impl.player.badpackets;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;
import me.frep.vulcan.utilities.UtilTime;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.ProjectileLaunchEvent;

public class BadPacketsE extends Check {

    public BadPacketsE() {
        super("BadPacketsE", "Bad Packets (Type E)", CheckType.PLAYER, false, true, false, 10, 1);
    }

    @EventHandler
    public void onShoot(ProjectileLaunchEvent event) {
        if (event.getEntity() instanceof Arrow) {
            final Arrow arrow = (Arrow) event.getEntity();

            if (arrow.getShooter() != null && arrow.getShooter() instanceof Player) {
                final Player player = (Player) arrow.getShooter();

                final PlayerData data = getPlayerData(player);

                if (data == null) return;

                if(player.getItemInHand().getType().toString().contains("CROSS")) return; // Crossbows are insta shot

                final double delay = UtilTime.timeNow() - data.lastBowShoot;
                final double velocity = arrow.getVelocity().length();

                // The flag check runs before lastBowShoot is updated, so delay is measured against
                // the previous fast arrow. For example, a second full-speed arrow 400 ms later
                // flags, while one within 5 ms does not.
                if (delay < 750 && delay > 5 && velocity > 2.5) {
                    flag(player, "delay=" + delay + " vel=" + arrow.getVelocity().length());
                }

                if (velocity > 2.5) {
                    data.lastBowShoot = UtilTime.timeNow();
                }
            }
        }
    }
}
