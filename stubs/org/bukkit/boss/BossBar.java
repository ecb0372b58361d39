// Bukkit API stand-in: a boss bar and the players who see it.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.entity.Player;

public class BossBar {

    private String title;
    private BarColor color;
    private BarStyle style;
    private double progress = 1.0D;
    private final Set<Player> players = new LinkedHashSet<Player>();

    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.color = color;
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setColor(BarColor color) {
        this.color = color;
    }

    public void setStyle(BarStyle style) {
        this.style = style;
    }

    public void setProgress(double progress) {
        // Any value is stored in this stub. Bukkit throws IllegalArgumentException for progress
        // outside 0.0 to 1.0.
        this.progress = progress;
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    public void removePlayer(Player player) {
        players.remove(player);
    }

    public List<Player> getPlayers() {
        return new ArrayList<Player>(players);
    }

    public void removeAll() {
        players.clear();
    }

    @Override
    public String toString() {
        return "bar " + title + " " + color + " " + style + " " + progress + " " + players;
    }
}
