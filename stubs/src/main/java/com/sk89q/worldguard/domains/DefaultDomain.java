// Stand-in for WorldGuard's DefaultDomain: the players (by name, in any case) a region names as owners or members.
package com.sk89q.worldguard.domains;

import java.util.LinkedHashSet;
import java.util.Set;

public class DefaultDomain {
    private final Set<String> players = new LinkedHashSet<>();

    public void addPlayer(String name) { players.add(name.toLowerCase()); }

    public void removePlayer(String name) { players.remove(name.toLowerCase()); }

    public boolean contains(String name) { return players.contains(name.toLowerCase()); }

    public Set<String> getPlayers() { return players; }
}
