package com.radiusnetworks.ibeacon;

/**
 * Stand-in for the beacon library's IBeacon (no registry serves the library): one reading of a
 * beacon as the phone's radio reports it.
 */
public class IBeacon {

    private final String proximityUuid;
    private final int major;
    private final int minor;
    /** 1 immediate, 2 near, 3 far; any other value is an unknown proximity. */
    private final int proximity;
    private final int rssi;
    private final int txPower;

    public IBeacon(String proximityUuid, int major, int minor, int proximity, int rssi, int txPower) {
        this.proximityUuid = proximityUuid;
        this.major = major;
        this.minor = minor;
        this.proximity = proximity;
        this.rssi = rssi;
        this.txPower = txPower;
    }

    public String getProximityUuid() {
        return proximityUuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getProximity() {
        return proximity;
    }

    public int getRssi() {
        return rssi;
    }

    public int getTxPower() {
        return txPower;
    }
}
