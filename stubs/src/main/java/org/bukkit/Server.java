// Stand-in for the Minecraft server: loads plugins/*.jar, runs console lines and tasks on one main thread.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public static final Map<String, PlaceholderExpansion> expansions = new HashMap<>();
    public final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Player> players = new HashMap<>();

    public Server(File folder) throws Exception {
        for (File jar : new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
            main.submit(() -> {
                URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
                Map<?, ?> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
                JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
                plugin.server = this;
                plugin.dataFolder = new File(folder, "plugins/" + description.get("name"));
                // Enabled right after loading, in listFiles order; Bukkit first calls onLoad on
                // every plugin and enables them in plugin.yml dependency order.
                plugin.onEnable();
                return plugins.add(plugin);
            }).get();
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        while (server.console(Objects.toString(in.readLine(), "stop")));
        server.main.shutdownNow();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public boolean console(String line) throws Exception {
        String[] words = line.trim().split(" +", 3);
        return main.submit(() -> {
            switch (words[0]) {
                case "eat" -> {
                    PlayerItemConsumeEvent event = new PlayerItemConsumeEvent(player(words[1]), new ItemStack(Material.valueOf(words[2])));
                    pluginManager.callEvent(event);
                    System.out.println(event.isCancelled() ? "cancelled" : "eaten");
                }
                case "perm" -> player(words[1]).permissions.add(words[2]);
                case "papi" -> {
                    OfflinePlayer player = Objects.requireNonNullElse(players.get(words[1]), new OfflinePlayer());
                    System.out.println(Pattern.compile("%([^_%]+)_([^%]+)%").matcher(words[2]).replaceAll(match -> {
                        PlaceholderExpansion expansion = expansions.get(match.group(1));
                        String value = expansion == null ? null : expansion.onRequest(player, match.group(2));
                        return Matcher.quoteReplacement(value == null ? match.group() : value);
                    }));
                }
                // Only onDisable runs, so listeners and scheduled tasks stay live; Bukkit
                // unregisters a disabled plugin's listeners and cancels its tasks.
                case "stop" -> plugins.forEach(JavaPlugin::onDisable);
            }
            return !words[0].equals("stop");
        }).get();
    }

    private Player player(String name) {
        return players.computeIfAbsent(name, Player::new);
    }
}
