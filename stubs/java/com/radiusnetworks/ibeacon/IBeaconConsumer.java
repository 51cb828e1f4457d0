package com.radiusnetworks.ibeacon;

/**
 * Stand-in for the beacon library's IBeaconConsumer: what binds to the beacon manager.
 */
public interface IBeaconConsumer {
    void onIBeaconServiceConnect();
}
