// Stand-in for WorldGuard 6's ApplicableRegionSet: the regions that hold one place.
package com.sk89q.worldguard.protection;

import java.util.Iterator;
import java.util.Set;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

/**
 * Holds no flag queries, unlike WorldGuard's, which offers testState and queryState.
 */
public class ApplicableRegionSet implements Iterable<ProtectedRegion> {
    private final Set<ProtectedRegion> regions;

    public ApplicableRegionSet(Set<ProtectedRegion> regions) { this.regions = regions; }

    public Set<ProtectedRegion> getRegions() { return regions; }

    public int size() { return regions.size(); }

    @Override
    public Iterator<ProtectedRegion> iterator() { return regions.iterator(); }
}
