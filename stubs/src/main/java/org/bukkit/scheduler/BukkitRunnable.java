// Stand-in for Bukkit's BukkitRunnable.
package org.bukkit.scheduler;

import java.util.concurrent.TimeUnit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    public void runTaskLater(JavaPlugin plugin, long ticks) {
        // Fixed 50 ms ticks; returns nothing, unlike Bukkit's BukkitTask.
        plugin.getServer().main.schedule(this, ticks * 50, TimeUnit.MILLISECONDS);
    }
}
