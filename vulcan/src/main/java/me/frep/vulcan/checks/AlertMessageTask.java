/*
 * Wraps one prepared alert chat component for one staff player so that running this Bukkit task
 * sends it through the Spigot chat API.
 */
package me.frep.vulcan.checks;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

// Task that sends an alert message to a staff player
class AlertMessageTask extends BukkitRunnable {

    final Check check;
    final Player staff;
    final TextComponent alertMessage;

    AlertMessageTask(Check check, Player staff, TextComponent alertMessage) {
        this.check = check;
        this.staff = staff;
        this.alertMessage = alertMessage;
    }

    @Override
    public void run() {
        // Sends the component unchanged, so any formatting or hover or click parts built into it
        // reach the staff player as built.
        staff.spigot().sendMessage(alertMessage);
    }
}
