// Stand-in for Bukkit's DisplaySlot: where a scoreboard objective shows.
package org.bukkit.scoreboard;

public enum DisplaySlot { BELOW_NAME, PLAYER_LIST, SIDEBAR }
