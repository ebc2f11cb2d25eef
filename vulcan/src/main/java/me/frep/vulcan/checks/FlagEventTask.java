/*
 * Carries one VulcanFlagEvent so that it is fired through the Bukkit plugin manager at whatever
 * point the scheduler runs this task.
 */
package me.frep.vulcan.checks;

import me.frep.api.VulcanFlagEvent;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

// Task that calls the VulcanFlagEvent
class FlagEventTask extends BukkitRunnable {

    final Check check;
    final VulcanFlagEvent event;

    FlagEventTask(Check check, VulcanFlagEvent event) {
        this.check = check;
        this.event = event;
    }

    @Override
    public void run() {
        // Listeners registered for VulcanFlagEvent run inside this call.
        Bukkit.getPluginManager().callEvent(event);
    }
}
