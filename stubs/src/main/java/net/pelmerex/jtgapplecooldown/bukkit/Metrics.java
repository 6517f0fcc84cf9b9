// Stand-in for bStats' Metrics (relocated): sends nothing.
package net.pelmerex.jtgapplecooldown.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
    public Metrics(JavaPlugin plugin, int pluginId) {
        System.out.println("bStats stand-in: would report plugin id " + pluginId);
    }
}
