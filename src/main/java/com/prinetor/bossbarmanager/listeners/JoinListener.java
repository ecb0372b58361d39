/*
 * Adds each joining player to the boss bar once it exists, without checking hidden. QuitListener
 * drops a player from hidden on quit, so a player who hid the bar sees it again after they rejoin.
 */
package com.prinetor.bossbarmanager.listeners;

import com.prinetor.bossbarmanager.BossBarManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();

        if (BossBarManager.getInstance().getBossBar() == null) {
            return;
        }

        if (!BossBarManager.getInstance().getBossBar().getPlayers().contains(p)) {
            BossBarManager.getInstance().getBossBar().addPlayer(p);
        }
    }
}
