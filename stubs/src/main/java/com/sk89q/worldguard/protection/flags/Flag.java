// Stand-in for WorldGuard's Flag: a named region setting (build, pvp, ...).
package com.sk89q.worldguard.protection.flags;

public class Flag<T> {
    private final String name;

    public Flag(String name) { this.name = name; }

    public String getName() { return name; }

    @Override
    public boolean equals(Object o) { return o instanceof Flag<?> f && f.name.equalsIgnoreCase(name); }

    @Override
    public int hashCode() { return name.toLowerCase().hashCode(); }

    @Override
    public String toString() { return name; }
}
