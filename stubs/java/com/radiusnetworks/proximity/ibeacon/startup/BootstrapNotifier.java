package com.radiusnetworks.proximity.ibeacon.startup;

import com.radiusnetworks.ibeacon.MonitorNotifier;

/**
 * Stand-in for the beacon library's BootstrapNotifier: the application told of regions while the
 * app is not running.
 */
public interface BootstrapNotifier extends MonitorNotifier {
}
