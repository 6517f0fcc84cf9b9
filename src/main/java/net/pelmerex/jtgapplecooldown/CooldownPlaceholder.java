/*
 * Exposes a PlaceholderAPI placeholder under the identifier jtgapplecooldown. It reports a
 * player's remaining apple cooldown in whole seconds, read from the running plugin instance.
 */
package net.pelmerex.jtgapplecooldown;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class CooldownPlaceholder extends PlaceholderExpansion {

    @Override
    public String getIdentifier() {
        return "jtgapplecooldown";
    }

    @Override
    public String getAuthor() {
        return "ExampleDev";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String onRequest(OfflinePlayer player, String identifier) {
        // Only the restante key is answered. It yields the seconds as text when the count is
        // positive, and null otherwise, including for offline players and players with no
        // cooldown.
        if (identifier.equalsIgnoreCase("restante")) {
            boolean isEnchanted = true;

            // Obter o tempo de resfriamento restante do plugin JT_GappleCooldown
            int cooldown = getRemainingCooldownFromPlugin(player, isEnchanted);

            if (cooldown > 0) {
                return String.valueOf(cooldown);
            }
        }
        return null;
    }

    private int getRemainingCooldownFromPlugin(OfflinePlayer player, boolean isEnchanted) {
        // A player who is not online is treated as having 0 seconds left.
        if (!(player instanceof Player)) {
            return 0;
        }
        JT_GappleCooldown plugin = JT_GappleCooldown.getInstance();
        return plugin.getRemainingCooldown((Player) player, isEnchanted);
    }
}
