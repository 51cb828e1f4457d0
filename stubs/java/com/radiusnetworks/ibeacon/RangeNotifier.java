package com.radiusnetworks.ibeacon;

import java.util.Collection;

/**
 * Stand-in for the beacon library's RangeNotifier: given the beacons seen in a ranged region.
 */
public interface RangeNotifier {
    void didRangeBeaconsInRegion(Collection<IBeacon> beacons, Region region);
}
