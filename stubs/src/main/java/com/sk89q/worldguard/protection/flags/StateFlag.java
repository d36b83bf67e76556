// Stand-in for WorldGuard's StateFlag: a flag that allows or denies something in a region.
package com.sk89q.worldguard.protection.flags;

public class StateFlag extends Flag<StateFlag.State> {
    public enum State { ALLOW, DENY }

    public StateFlag(String name) { super(name); }
}
