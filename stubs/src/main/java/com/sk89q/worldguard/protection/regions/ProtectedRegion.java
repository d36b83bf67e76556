// Stand-in for WorldGuard 6's ProtectedRegion: a named box of blocks, its corners included.
package com.sk89q.worldguard.protection.regions;

/**
 * Unlike WorldGuard's, concrete and without equals by id, so two regions with one id are not
 * equal.
 */
public class ProtectedRegion {
    private final String id;
    private final int minX, minY, minZ, maxX, maxY, maxZ;

    public ProtectedRegion(String id, int x1, int y1, int z1, int x2, int y2, int z2) {
        this.id = id;
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public String getId() { return id; }

    public boolean contains(int x, int y, int z) { return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ; }

    public java.util.List<ProtectedRegion> getIntersectingRegions(java.util.Collection<ProtectedRegion> regions) {
        java.util.List<ProtectedRegion> hits = new java.util.ArrayList<>();
        for (ProtectedRegion r : regions)
            if (r.minX <= maxX && r.maxX >= minX && r.minY <= maxY && r.maxY >= minY && r.minZ <= maxZ && r.maxZ >= minZ) hits.add(r);
        return hits;
    }

    private final com.sk89q.worldguard.domains.DefaultDomain owners = new com.sk89q.worldguard.domains.DefaultDomain();
    private final java.util.Map<com.sk89q.worldguard.protection.flags.Flag<?>, Object> flags = new java.util.LinkedHashMap<>();

    public com.sk89q.worldguard.domains.DefaultDomain getOwners() { return owners; }

    /**
     * Matches owner names only, leaving out the UUIDs, groups and parent regions that WorldGuard's
     * also checks.
     */
    public boolean isOwner(com.sk89q.worldguard.LocalPlayer player) { return owners.contains(player.getName()); }

    public java.util.Map<com.sk89q.worldguard.protection.flags.Flag<?>, Object> getFlags() { return flags; }

    public <T> void setFlag(com.sk89q.worldguard.protection.flags.Flag<T> flag, T value) {
        if (value == null) flags.remove(flag);
        else flags.put(flag, value);
    }

    @SuppressWarnings("unchecked")
    public <T extends com.sk89q.worldguard.protection.flags.Flag<V>, V> V getFlag(T flag) { return (V) flags.get(flag); }

    @Override
    public String toString() { return id + " " + minX + "," + minY + "," + minZ + " to " + maxX + "," + maxY + "," + maxZ + (flags.isEmpty() ? "" : " " + flags); }
}
