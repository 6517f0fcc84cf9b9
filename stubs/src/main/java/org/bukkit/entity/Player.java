// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import org.bukkit.OfflinePlayer;

public class Player extends OfflinePlayer {
    private final String name;
    public final Set<String> permissions = new HashSet<>();

    public Player(String name) {
        this.name = name;
    }

    public boolean hasPermission(String node) {
        // Exact nodes only; Bukkit also applies permission defaults.
        return permissions.contains(node);
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }
}
