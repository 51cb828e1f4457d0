package com.radiusnetworks.ibeacon;

/**
 * Stand-in for the beacon library's MonitorNotifier: told when a monitored region is entered or
 * left.
 */
public interface MonitorNotifier {
    void didEnterRegion(Region region);

    void didExitRegion(Region region);

    void didDetermineStateForRegion(int state, Region region);
}
