/*
 * Runs a plugin that cycles one server-wide boss bar through the entries of the config list
 * BossBar.Messages. onEnable registers the command and the join and quit listeners, then starts a
 * repeating task. On each run the task parses the entry at count, creates the bar on the first
 * success and restyles it after that, and shows it to online players who are not in hidden. The
 * command and the listeners reach the bar, hidden and the plugin itself through getInstance.
 */
package com.prinetor.bossbarmanager;

import com.prinetor.bossbarmanager.commands.BossBarManagerCommand;
import com.prinetor.bossbarmanager.listeners.JoinListener;
import com.prinetor.bossbarmanager.listeners.QuitListener;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class BossBarManager extends JavaPlugin {

    /**
     * Set first in onEnable, before the command and listeners that call getInstance are
     * registered.
     */
    private static BossBarManager instance;

    /**
     * Stays null until the first entry parses without error, so the command and the listeners
     * check it before use.
     */
    private BossBar bossbar = null;

    /**
     * Index of the next entry. It advances only after an entry is applied, so when an exception is
     * thrown the same entry is read again on the next run.
     */
    int count = 0;

    /**
     * Players who chose to hide the bar. The task skips them when it adds viewers, and the command
     * and QuitListener add and remove entries.
     */
    public List<Player> hidden = new ArrayList<Player>();

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        loadCommands();
        loadListeners();

        // The period is read only once, here. A reloaded BossBar.Update-Delay does not change the
        // timer, while the messages are read from the config on every run.
        new BukkitRunnable() {
            @Override
            public void run() {

                /**
                 *  Se réinitialise au premier chiffre avec le plus gros nombre
                 */
                if (count >= BossBarManager.this.getConfig().getStringList("BossBar.Messages").size()) {
                    // Wraps after the last entry, or when a reload has shortened the list. With an
                    // empty list, count becomes 0 and get(0) throws, and the catch below logs it.
                    count = 0;
                }

                // An unknown color, style or sound name, fewer than three fields, or a progress
                // that is not a number all end in the catch.
                try {
                    if (bossbar == null) {

                        String message = BossBarManager.this.getConfig().getStringList("BossBar.Messages").get(count);

                        // For an entry that starts with sound:NAME; the task plays that sound to
                        // every online player, then strips the prefix and parses the rest like any
                        // other entry.
                        if (message.startsWith("sound")) {
                            String strsound = message.split("sound:")[1].split(";")[0];
                            Sound sound = Sound.valueOf(strsound);
                            message = message.replace("sound:" + sound + ";","");
                            for (Player p : Bukkit.getOnlinePlayers()) {
                                p.playSound(p.getLocation(), sound, 20F, -20F);
                            }
                        }

                        // For BLUE;6;0.5;&aHi the fields are BLUE, 6 (which formatStyle turns into
                        // SEGMENTED_6) and 0.5. The title is what remains once BLUE;6;0.5; is
                        // removed and each & becomes §, which gives §aHi.
                        String color = message.split(";")[0];
                        String style = message.split(";")[1];
                        String strprogress = message.split(";")[2];
                        Double progress = Double.valueOf(strprogress);

                        bossbar = Bukkit.getServer().createBossBar((message.replace(color + ";" + style + ";" + strprogress + ";", ""))
                                .replaceAll("&", "§"), BarColor.valueOf(color), BarStyle.valueOf(formatStyle(style)));
                        bossbar.setProgress(checkProgress(progress));

                        for (Player p : Bukkit.getOnlinePlayers()) {
                            if (!hidden.contains(p)) {
                                bossbar.addPlayer(p);
                            }
                        }
                    } else {
                        String message = BossBarManager.this.getConfig().getStringList("BossBar.Messages").get(count);

                        if (message.startsWith("sound")) {
                            String strsound = message.split("sound:")[1].split(";")[0];
                            Sound sound = Sound.valueOf(strsound);
                            message = message.replace("sound:" + sound + ";","");
                            for (Player p : Bukkit.getOnlinePlayers()) {
                                p.playSound(p.getLocation(), sound, 20F, -20F);
                            }
                        }

                        String color = message.split(";")[0];
                        String style = message.split(";")[1];
                        String strprogress = message.split(";")[2];
                        Double progress = Double.valueOf(strprogress);

                        // Color and style are looked up before the bar is changed, so a bad name
                        // leaves the bar as it was.
                        BarColor barColor = BarColor.valueOf(color);
                        BarStyle barStyle = BarStyle.valueOf(formatStyle(style));

                        bossbar.setTitle((message.replace(color + ";" + style + ";" + strprogress + ";", ""))
                                .replaceAll("&", "§"));
                        bossbar.setColor(barColor);
                        bossbar.setStyle(barStyle);
                        bossbar.setProgress(checkProgress(progress));

                        for (Player p : Bukkit.getOnlinePlayers()) {
                            // The bar keeps its viewers between runs, so players already on it are
                            // skipped, along with hidden ones.
                            if (!bossbar.getPlayers().contains(p) && !hidden.contains(p)) {
                                bossbar.addPlayer(p);
                            }
                        }
                    }

                    count++;

                } catch (Exception e) {
                    System.out.println("[BossBarManager] >|< Contact @examplemaker for more help (on Spigotmc.org)! >|< [BossBarManager]");
                    System.out.println("[BossBarManager] >|< An error occured while trying to send a BossBar Message! >|< [BossBarManager]");
                    System.out.println("[BossBarManager] >|< Error: See below! >|< [BossBarManager]");
                    e.printStackTrace();
                    System.out.println("[BossBarManager] >|< Error: See above! >|< [BossBarManager]");
                    System.out.println("[BossBarManager] >|< An error occured while trying to send a BossBar Message! >|< [BossBarManager]");
                    System.out.println("[BossBarManager] >|< Contact @examplemaker for more help (on Spigotmc.org)! >|< [BossBarManager]");
                }
            }
        }.runTaskTimer(this, 0L, getConfig().getInt("BossBar.Update-Delay"));
    }

    @Override
    public void onDisable() {
        // Takes every viewer off the bar when the plugin stops. If no entry ever parsed, there is
        // no bar and nothing to remove.
        if (getBossBar() != null) {
            getBossBar().removeAll();
        }
    }

    /**
     * Charger les listeners
     */
    private boolean loadListeners() {
        try {
            Bukkit.getPluginManager().registerEvents(new JoinListener(), this);
            Bukkit.getPluginManager().registerEvents(new QuitListener(), this);
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Charger les commandes
     */
    private boolean loadCommands() {
        try {
            // getCommand gives null when bossbarmanager is not declared for the plugin, and the
            // exception that follows makes this return false.
            getCommand("bossbarmanager").setExecutor(new BossBarManagerCommand());
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Valide le % du progress
     */
    private Double checkProgress(Double progress) {
        // Clamps the value to the 0 to 1 range a boss bar takes, so 1.5 becomes 1.0 and -0.2
        // becomes 0.0.
        if (progress < 0.0D) {
            progress = 0.0D;
        } else if (progress > 1.0D) {
            progress = 1.0D;
        }
        return progress;
    }

    /**
     * Formate le style du BossBar
     */
    private String formatStyle(String style) {
        // Turns number shorthand into BarStyle names, so "6" becomes "SEGMENTED_6". Names like
        // "SOLID" or "SEGMENTED_6" pass through unchanged.
        if (style.startsWith("SEGMENTED_")) {
            // Without this early return, the replacements below would turn SEGMENTED_6 into
            // SEGMENTED_SEGMENTED_6.
            return style;
        }
        style = style.replace("6", "SEGMENTED_6");
        style = style.replace("10", "SEGMENTED_10");
        style = style.replace("12", "SEGMENTED_12");
        style = style.replace("20", "SEGMENTED_20");

        return style;
    }

    public BossBar getBossBar() {
        return bossbar;
    }

    public static BossBarManager getInstance() {
        return instance;
    }
}
