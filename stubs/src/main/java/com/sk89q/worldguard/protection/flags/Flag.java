// Stand-in for WorldGuard's Flag: a named setting of a region, holding values of type T.
package com.sk89q.worldguard.protection.flags;

public abstract class Flag<T> {
    private final String name;

    protected Flag(String name) { this.name = name; }

    public String getName() { return name; }

    @Override
    public String toString() { return name; }
}
