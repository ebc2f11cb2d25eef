package me.frep.vulcan.checks.impl.player.scaffold;

import me.frep.vulcan.checks.Check;
import me.frep.vulcan.checks.CheckType;
import me.frep.vulcan.data.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Catches placing blocks faster than clicks allow: run after run of placements under half a tick
 * apart, as a scaffold placing several blocks a tick does.
 */
public class ScaffoldE extends Check {

    public ScaffoldE() {
        super("ScaffoldE", "Scaffold (Type E)", CheckType.PLAYER, false, true, false, 15, 1);
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        final Player player = event.getPlayer();
        final PlayerData playerData = getPlayerData(player);

        if (playerData == null) return;

        // A held click places every 4 ticks; quick clicking may put two in one tick now and then.
        // Movement packets bunched by lag (lastFast) bunch the placements too.
        if (playerData.lastPlaceDelay < 25L && elapsed(playerData.lastFast, 1000L)) {
            if (++playerData.verbose.scaffoldE > 4) {
                flag(player, "delay=" + playerData.lastPlaceDelay);
            }
        } else if (playerData.verbose.scaffoldE > 0) {
            playerData.verbose.scaffoldE = Math.max(0, playerData.verbose.scaffoldE - 0.5);
        }
    }
}
