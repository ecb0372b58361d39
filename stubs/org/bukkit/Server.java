// Bukkit API and server stand-in: a console server that loads the plug-in through its plugin.yml,
// ticks its scheduler and reads the lines that the README lists.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    final Map<String, Player> players = new LinkedHashMap<String, Player>();
    final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
    /** Each task with its next tick and its period. */
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<Runnable, long[]>();
    /** Each boss bar with the line last printed for it. */
    private final Map<BossBar, String> bars = new LinkedHashMap<BossBar, String>();
    private final CommandSender console = message -> System.out.println(message);
    private final JavaPlugin plugin;
    private long ticks = 0;

    /** Creates the plug-in that plugin.yml names, with its data folder dir/plugins/NAME, and enables it. */
    @SuppressWarnings("unchecked")
    public Server(File dir) throws ReflectiveOperationException {
        Bukkit.server = this;
        Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
        declared.forEach((name, settings) -> {
            PluginCommand command = new PluginCommand();
            commands.put(name, command);
            for (String alias : (List<String>) settings.getOrDefault("aliases", List.of())) {
                commands.put(alias, command);
            }
        });
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new PluginDescriptionFile(String.valueOf(yml.get("version"))), new File(dir, "plugins/" + yml.get("name")));
        plugin.onEnable();
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /**
     * Unlike Bukkit's createBossBar, this takes no BarFlag arguments, and it keeps every bar it
     * makes so that showBars can print it.
     */
    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bar = new BossBar(title, color, style);
        bars.put(bar, "");
        return bar;
    }

    public void schedule(Runnable task, long delay, long period) {
        tasks.put(task, new long[] {ticks + delay, period});
    }

    /** Moves time on one tick: runs the tasks that are due, then prints the bars that changed. */
    public void tick() {
        // Bukkit's Server has no tick method. Here the next due tick is set before the task runs,
        // and a period below 1 counts as 1, so a task with period 0 repeats every tick.
        for (Map.Entry<Runnable, long[]> task : tasks.entrySet()) {
            if (task.getValue()[0] <= ticks) {
                task.getValue()[0] = ticks + Math.max(task.getValue()[1], 1);
                task.getKey().run();
            }
        }
        ticks++;
        showBars();
    }

    /** Carries out one typed line. Returns false once the server has stopped. */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "stop":
                    plugin.onDisable();
                    showBars();
                    return false;
                case "join":
                    Player player = new Player(words[1], Set.of(Arrays.copyOfRange(words, 2, words.length)));
                    players.put(words[1], player);
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                    break;
                case "quit":
                    pluginManager.callEvent(new PlayerQuitEvent(online(words[1])));
                    players.remove(words[1]);
                    break;
                case "as":
                    dispatch(online(words[1]), Arrays.copyOfRange(words, 2, words.length));
                    break;
                default:
                    dispatch(console, words);
            }
        } catch (RuntimeException e) {
            // A failing line only prints its trace, and the server goes on with the next line.
            e.printStackTrace();
        }
        showBars();
        return true;
    }

    private Player online(String name) {
        return Objects.requireNonNull(players.get(name), name + " is not online");
    }

    /** Hands "COMMAND [ARGS...]" to the command declared under that name or alias. */
    private void dispatch(CommandSender sender, String[] words) {
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            System.out.println("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void showBars() {
        bars.replaceAll((bar, shown) -> {
            String now = bar.toString();
            if (!now.equals(shown)) {
                // Only a bar whose text changed since its last print is printed, so repeated ticks
                // with an unchanged bar print nothing.
                System.out.println(now);
            }
            return now;
        });
    }

    /** Runs the server in the working directory, 20 ticks a second between the lines read. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(() -> {
            Scanner in = new Scanner(System.in);
            while (in.hasNextLine()) {
                lines.add(in.nextLine());
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (true) {
            String line = lines.poll(next - System.nanoTime(), TimeUnit.NANOSECONDS);
            if (line == null) {
                server.tick();
                next += TimeUnit.MILLISECONDS.toNanos(50);
            } else if (!server.handle(line)) {
                return;
            }
        }
    }
}
