/*
 * Enforces a wait between eating golden and enchanted golden apples on a Bukkit server. On enable
 * it stores the singleton used by the placeholder, loads durations and messages from config, and
 * listens for item consumption. Each allowed eat records one expiry timestamp per player and
 * schedules its removal. Later eats are checked against that timestamp and cancelled with a
 * message while blocked.
 */
package net.pelmerex.jtgapplecooldown;

import java.util.HashMap;
import java.util.Map;

import net.pelmerex.jtgapplecooldown.bukkit.Metrics;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class JT_GappleCooldown extends JavaPlugin implements Listener {

    /**
     * Maps each player to an expiry time in epoch milliseconds. There is one entry per player for
     * both apple kinds, so an enchanted apple's cooldown also governs normal apples.
     */
    private Map<Player, Long> cooldowns;

    private int enchantedCooldownSeconds;
    private int normalCooldownSeconds;
    private String enchantedCooldownMessage;
    private String normalCooldownMessage;
    private String eatMessage;
    private String enchantedCooldownMessageWhileEating;
    private String normalCooldownMessageWhileEating;
    private String actionBarCooldownMessage;
    private static JT_GappleCooldown instance;

    @Override
    public void onEnable() {
        cooldowns = new HashMap<>();
        instance = this;
        new CooldownPlaceholder().register();
        // Config is loaded before the listener is registered, so the duration and message fields
        // are filled before any consume event is handled.
        loadConfig();
        getServer().getPluginManager().registerEvents(this, this);
        int pluginId = 18542;
        new Metrics(this, pluginId);
    }

    @Override
    public void onDisable() {
        cooldowns.clear();
    }

    private void loadConfig() {
        // Writes the bundled config.yml only if none exists yet. Each getter below falls back to
        // the shown default when its key is absent.
        saveDefaultConfig();
        FileConfiguration config = getConfig();

        enchantedCooldownSeconds = config.getInt("enchanted_cooldown_seconds", 60);
        normalCooldownSeconds = config.getInt("normal_cooldown_seconds", 30);
        enchantedCooldownMessage = config.getString("enchanted_cooldown_message", "&6[JT-GappleCooldown] &cYou must wait %seconds% seconds before eating another enchanted apple.");
        normalCooldownMessage = config.getString("normal_cooldown_message", "&6[JT-GappleCooldown] &cYou must wait %seconds% seconds before eating another golden apple.");
        eatMessage = config.getString("eat_message", "&6[JT-GappleCooldown] &aYou have eaten an apple, You must wait %seconds% seconds before eating another enchanted apple.");
        enchantedCooldownMessageWhileEating = config.getString("enchanted_cooldown_message_while_eating", "&6[JT-GappleCooldown] &cYou are on cooldown. You must wait %seconds% seconds before eating another enchanted apple.");
        normalCooldownMessageWhileEating = config.getString("normal_cooldown_message_while_eating", "&6[JT-GappleCooldown] &cYou are on cooldown. You must wait %seconds% seconds before eating another golden apple.");
    }

    @EventHandler
    public void onPlayerItemConsume(PlayerItemConsumeEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        if (item != null && (item.getType() == Material.ENCHANTED_GOLDEN_APPLE || item.getType() == Material.GOLDEN_APPLE)) {
            boolean isEnchanted = (item.getType() == Material.ENCHANTED_GOLDEN_APPLE);

            // Bypass holders and anyone not on cooldown may eat. The cooldown then starts only for
            // players lacking the bypasscooldown permission, so the eat message shows the full new
            // duration.
            if (player.hasPermission("jtcooldown.bypass") || !hasCooldown(player, isEnchanted)) {
                if (!player.hasPermission("bypasscooldown")) {
                    startCooldown(player, isEnchanted);
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', eatMessage.replace("%seconds%", String.valueOf(getRemainingCooldown(player, isEnchanted)))));
                }
            } else {
                String cooldownMessage = isEnchanted ? enchantedCooldownMessageWhileEating : normalCooldownMessageWhileEating;
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', cooldownMessage.replace("%seconds%", String.valueOf(getRemainingCooldown(player, isEnchanted)))));
                // Cancelling the event keeps the apple from being consumed.
                event.setCancelled(true);
            }
        }
    }

    // Enchanted apples are blocked for the whole remaining time; normal apples only
    // while less than the normal cooldown remains.
    private boolean hasCooldown(Player player, boolean isEnchanted) {
        long currentTime = System.currentTimeMillis();
        if (cooldowns.containsKey(player)) {
            long cooldownTime = cooldowns.get(player);
            if (cooldownTime > currentTime) {
                if (isEnchanted) {
                    return true;
                } else {
                    // With the defaults, 45 000 ms left after an enchanted apple gives 45, which
                    // is not below 30, so a normal apple is allowed. At 20 000 ms left it gives
                    // 20, so the apple is blocked. Integer division truncates, so 29 999 ms counts
                    // as 29.
                    return (cooldownTime - currentTime) / 1000 < normalCooldownSeconds;
                }
            }
        }
        return false;
    }


    /**
     * Rounds up to whole seconds, so 1 500 ms left reads as 2. A player with no entry gets 0. An
     * entry past its expiry that has not yet been removed gives 0 or a negative value.
     */
    public int getRemainingCooldown(Player player, boolean isEnchanted) {
        Long cooldownTime = cooldowns.get(player);
        if (cooldownTime == null) {
            return 0;
        }
        long remainingTime = cooldownTime - System.currentTimeMillis();
        return (int) Math.ceil(remainingTime / 1000.0);
    }


    private void startCooldown(Player player, boolean isEnchanted) {
        int cooldownSeconds = isEnchanted ? enchantedCooldownSeconds : normalCooldownSeconds;
        // The long literal keeps the multiplication in long arithmetic; 30 seconds becomes now
        // plus 30 000 ms.
        long cooldownTime = System.currentTimeMillis() + (cooldownSeconds * 1000L);
        cooldowns.put(player, cooldownTime);
        // Drop the entry once the cooldown has run out
        new BukkitRunnable() {
            @Override
            public void run() {
                // The entry is removed only if it still holds this timestamp. This keeps a newer
                // cooldown, stored after this task was scheduled, from being dropped early.
                cooldowns.remove(player, cooldownTime);
            }
        }.runTaskLater(this, cooldownSeconds * 20L);
    }

    public static JT_GappleCooldown getInstance() {
        return instance;
    }
}
