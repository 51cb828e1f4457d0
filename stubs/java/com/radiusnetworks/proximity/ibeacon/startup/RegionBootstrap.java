package com.radiusnetworks.proximity.ibeacon.startup;

/**
 * Stand-in for the beacon library's RegionBootstrap. The app declares a field of this type and
 * never creates one.
 */
public class RegionBootstrap {
}
