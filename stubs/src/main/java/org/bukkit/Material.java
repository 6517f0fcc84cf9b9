// Stand-in for Bukkit's Material.
package org.bukkit;

public enum Material { APPLE, GOLDEN_APPLE, ENCHANTED_GOLDEN_APPLE }
