// Stand-in for Bukkit's OfflinePlayer.
package org.bukkit;

public class OfflinePlayer {}
