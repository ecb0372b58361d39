/*
 * Handles the bossbarmanager command. The console can only reload the config. A player who holds
 * the matching permission or bossbarmanager.admin can reload, hide the shared boss bar from
 * themselves, or show it again. Hide and show change both the bar's viewers and the plugin's
 * hidden list, which the repeating task reads before it adds players. Subcommands are matched with
 * contains, in the order rl or reload, then hide, then show.
 */
package com.prinetor.bossbarmanager.commands;

import com.prinetor.bossbarmanager.BossBarManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BossBarManagerCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String cmdlabel, String[] args) {
        // The console needs no permission. The task reads the config on every run, so new messages
        // take effect on its next run.
        if (args.length == 1 && !(sender instanceof Player)) {
            if (args[0].contains("reload") || args[0].contains("rl")) {
                try {
                    BossBarManager.getInstance().reloadConfig();
                    sender.sendMessage("§c§lBossBarManager §8» §6The config has been reloaded!");
                } catch (Exception e) {
                    sender.sendMessage("§c§lBossBarManager §8» §6An error occured while reloading the config!");
                }
                return true;
            }
        }

        // Console input that is not a reload ends here with false, so only players reach the cast
        // and permission checks below.
        if (!(sender instanceof Player)) {
            sender.sendMessage("§c§lBossBarManager §8» §6The console can only reload the config (with §b/bossbar reload§6)!");
            return false;
        }

        Player p = (Player)sender;

        // Each player subcommand returns false when the permission is missing, and true once it is
        // handled, even when nothing changed.
        if (args.length == 1) {

            if (args[0].contains("rl") || args[0].contains("reload")) {
                if (!p.hasPermission("bossbarmanager.reload") && !p.hasPermission("bossbarmanager.admin")) {
                    sender.sendMessage("§c§lBossBarManager §8» §6You don't have the permission to use this command!");
                    return false;
                }

                try {
                    BossBarManager.getInstance().reloadConfig();
                    sender.sendMessage("§c§lBossBarManager §8» §6The config has been reloaded!");
                } catch (Exception e) {
                    sender.sendMessage("§c§lBossBarManager §8» §6An error occured while reloading the config!");
                }
                return true;
            }

            else if (args[0].contains("hide")) {
                if (!p.hasPermission("bossbarmanager.hide") && !p.hasPermission("bossbarmanager.admin")) {
                    sender.sendMessage("§c§lBossBarManager §8» §6You don't have the permission to use this command!");
                    return false;
                }

                // Removing the player from the bar alone would not last, because the next run adds
                // back every online player who is not in hidden. With no bar yet, only the list
                // changes.
                if (!BossBarManager.getInstance().hidden.contains(p)) {
                    if (BossBarManager.getInstance().getBossBar() != null) {
                        BossBarManager.getInstance().getBossBar().removePlayer(p);
                    }
                    BossBarManager.getInstance().hidden.add(p);
                    sender.sendMessage("§c§lBossBarManager §8» §6Your bossbar has been §bhidden§6!");
                } else {
                    sender.sendMessage("§c§lBossBarManager §8» §6Your bossbar is already hided§6!");
                }
                return true;
            }

            else if (args[0].contains("show")) {
                if (!p.hasPermission("bossbarmanager.show") && !p.hasPermission("bossbarmanager.admin")) {
                    sender.sendMessage("§c§lBossBarManager §8» §6You don't have the permission to use this command!");
                    return false;
                }

                // When the bar exists the player is added back at once. Otherwise the run that
                // creates the bar adds them, since they are no longer in hidden.
                if (BossBarManager.getInstance().hidden.contains(p)) {
                    if (BossBarManager.getInstance().getBossBar() != null) {
                        BossBarManager.getInstance().getBossBar().addPlayer(p);
                    }
                    BossBarManager.getInstance().hidden.remove(p);
                    sender.sendMessage("§c§lBossBarManager §8» §6Your bossbar has been §bshown§6!");
                } else {
                    sender.sendMessage("§c§lBossBarManager §8» §6Your can already see the bossbar§6!");
                }
                return true;
            }
        }

        // Reached with no arguments, with more than one, or with one that matches nothing.
        // Returning false also makes Bukkit show the command's usage.
        sender.sendMessage("§c§lBossBarManager §8» §6Version §b " + BossBarManager.getInstance().getDescription().getVersion() + " §6made by §bexamplemaker§6!");
        return false;
    }
}
