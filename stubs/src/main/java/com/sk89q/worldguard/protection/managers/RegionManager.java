// Stand-in for WorldGuard 6's RegionManager: the regions of one world, by name.
package com.sk89q.worldguard.protection.managers;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

    public void addRegion(ProtectedRegion region) { regions.put(region.getId().toLowerCase(), region); }

    public void removeRegion(String id) { regions.remove(id.toLowerCase()); }

    public ProtectedRegion getRegion(String id) { return regions.get(id.toLowerCase()); }

    public Map<String, ProtectedRegion> getRegions() { return regions; }

    public ApplicableRegionSet getApplicableRegions(Location location) {
        Set<ProtectedRegion> found = new LinkedHashSet<>();
        // Unlike WorldGuard's, ignores priorities and parents: matches come in the order their ids
        // were first added.
        for (ProtectedRegion r : regions.values()) if (r.contains(location.getBlockX(), location.getBlockY(), location.getBlockZ())) found.add(r);
        return new ApplicableRegionSet(found);
    }
}
