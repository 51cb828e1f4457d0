package com.radiusnetworks.proximity.ibeacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.radiusnetworks.ibeacon.IBeacon;
import com.radiusnetworks.ibeacon.IBeaconConsumer;
import com.radiusnetworks.ibeacon.MonitorNotifier;
import com.radiusnetworks.ibeacon.RangeNotifier;
import com.radiusnetworks.ibeacon.Region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the beacon library's IBeaconManager (no registry serves the library), and for the
 * phone's Bluetooth radio: a caller reports beacons seen and gone, and the manager tells its
 * notifiers, while a consumer is bound, about the monitored regions entered and left and the
 * beacons of the ranged regions.
 */
public class IBeaconManager {

    private static final String TAG = "IBeaconManager";
    public static boolean LOG_DEBUG = true;
    private static IBeaconManager instance;

    private final Context context;
    private final Set<IBeaconConsumer> consumers = new HashSet<IBeaconConsumer>();
    private final Set<Region> monitoredRegions = new HashSet<Region>();
    private final Set<Region> rangedRegions = new HashSet<Region>();
    private final Set<Region> enteredRegions = new HashSet<Region>();
    private final Map<String, IBeacon> visibleBeacons = new LinkedHashMap<String, IBeacon>();
    private MonitorNotifier monitorNotifier;
    private RangeNotifier rangeNotifier;
    private boolean backgroundMode;

    private IBeaconManager(Context context) {
        this.context = context;
    }

    /** One manager per application. */
    public static synchronized IBeaconManager getInstanceForApplication(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new IBeaconManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Whether the phone's Bluetooth adapter is on. */
    public boolean checkAvailability() {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Calls onIBeaconServiceConnect at once on the caller's thread, whereas the library binds its
     * scanning service and calls back only after that service connects.
     */
    public synchronized void bind(IBeaconConsumer consumer) {
        consumers.add(consumer);
        consumer.onIBeaconServiceConnect();
    }

    public synchronized void unBind(IBeaconConsumer consumer) {
        consumers.remove(consumer);
    }

    public synchronized boolean isBound(IBeaconConsumer consumer) {
        return consumers.contains(consumer);
    }

    public void setBackgroundMode(IBeaconConsumer consumer, boolean backgroundMode) {
        this.backgroundMode = backgroundMode;
        Log.i(TAG, "Background mode " + (backgroundMode ? "on" : "off") + " for " + consumer);
    }

    public void setMonitorNotifier(MonitorNotifier notifier) {
        monitorNotifier = notifier;
    }

    public void setRangeNotifier(RangeNotifier notifier) {
        rangeNotifier = notifier;
    }

    /**
     * Only records the region, starting no scan and never throwing, whereas the library throws
     * RemoteException when no consumer is bound.
     */
    public synchronized void startMonitoringBeaconsInRegion(Region region) throws RemoteException {
        monitoredRegions.add(region);
    }

    public synchronized void stopMonitoringBeaconsInRegion(Region region) throws RemoteException {
        monitoredRegions.remove(region);
        enteredRegions.remove(region);
    }

    public synchronized void startRangingBeaconsInRegion(Region region) throws RemoteException {
        rangedRegions.add(region);
    }

    public synchronized void stopRangingBeaconsInRegion(Region region) throws RemoteException {
        rangedRegions.remove(region);
    }

    public synchronized Collection<Region> getMonitoredRegions() {
        return new ArrayList<Region>(monitoredRegions);
    }

    public synchronized Collection<Region> getRangedRegions() {
        return new ArrayList<Region>(rangedRegions);
    }

    /**
     * The radio sees a beacon: each monitored region that it matches and that is not yet entered
     * is entered, then each ranged region that it matches gets it as a ranging result.
     */
    public synchronized void beaconSeen(IBeacon beacon) {
        visibleBeacons.put(key(beacon), beacon);
        if (consumers.isEmpty()) {
            return;
        }
        for (Region region : new ArrayList<Region>(monitoredRegions)) {
            if (region.matchesIBeacon(beacon) && enteredRegions.add(region) && monitorNotifier != null) {
                monitorNotifier.didEnterRegion(region);
            }
        }
        for (Region region : new ArrayList<Region>(rangedRegions)) {
            if (region.matchesIBeacon(beacon) && rangeNotifier != null) {
                rangeNotifier.didRangeBeaconsInRegion(visibleIn(region), region);
            }
        }
    }

    /** The radio lost a beacon: each entered region that no visible beacon matches is exited. */
    public synchronized void beaconGone(IBeacon beacon) {
        visibleBeacons.remove(key(beacon));
        for (Region region : new ArrayList<Region>(enteredRegions)) {
            if (region.matchesIBeacon(beacon) && visibleIn(region).isEmpty()) {
                enteredRegions.remove(region);
                if (!consumers.isEmpty() && monitorNotifier != null) {
                    monitorNotifier.didExitRegion(region);
                }
            }
        }
    }

    private List<IBeacon> visibleIn(Region region) {
        List<IBeacon> seen = new ArrayList<IBeacon>();
        for (IBeacon visible : visibleBeacons.values()) {
            if (region.matchesIBeacon(visible)) {
                seen.add(visible);
            }
        }
        return seen;
    }

    private static String key(IBeacon beacon) {
        return beacon.getProximityUuid().toLowerCase() + ":" + beacon.getMajor() + ":" + beacon.getMinor();
    }
}
