/*
 * Takes a leaving player off the plugin's hidden list and, when the bar exists, off its viewers.
 * The list entry is removed first, so it is dropped even when no bar has been created yet.
 */
package com.prinetor.bossbarmanager.listeners;

import com.prinetor.bossbarmanager.BossBarManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitListener implements Listener {

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player p = event.getPlayer();

        // A hide choice holds only while the player is online.
        BossBarManager.getInstance().hidden.remove(p);

        if (BossBarManager.getInstance().getBossBar() == null)
            return;

        if (BossBarManager.getInstance().getBossBar().getPlayers().contains(p)) {
            BossBarManager.getInstance().getBossBar().removePlayer(p);
        }
    }
}
